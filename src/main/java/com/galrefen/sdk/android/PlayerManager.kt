/*
 * Wraps one DorisMultiPlayer for a host. Load resolves through the player and mirrors its progress
 * into the UI config. Transport calls go to the player, lifecycle calls go to the UI lifecycle
 * manager, and picture-in-picture changes go to both. The optional VCID plugin starts on each load
 * and stops on unload or destroy.
 */
package com.galrefen.sdk.android

import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.entity.Source
import com.alletec.doris.service.PictureInPictureService
import com.alletec.doris.service.SourceResolverService
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.data.ContentData
import com.galrefen.sdk.android.ads.AdBreaksManager
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.error.GalrefenSdkErrorHandler
import com.galrefen.sdk.android.lifecycle.UiLifecycleManager
import com.galrefen.sdk.android.queue.QueueManagerImpl
import com.galrefen.sdk.android.tracks.TracksManager
import com.galrefen.sdk.android.ui.PlayerManagerConfig
import com.galrefen.sdk.android.ui.SimpleUiManager
import com.galrefen.sdk.android.vcid.VcidPluginImpl

/**
 * What a host holds of a player: loading, transport, lifecycle and picture-in-picture.
 */
class PlayerManager(
    sdkConfig: GalrefenSdkConfig,
    internal val player: DorisMultiPlayer,
    tracksManager: TracksManager,
    adBreaksManager: AdBreaksManager,
    queueManager: QueueManagerImpl,
    val uiManager: SimpleUiManager,
    private val lifecycleManager: UiLifecycleManager,
    val playerManagerConfig: PlayerManagerConfig,
    private val pipService: PictureInPictureService,
    palSdkService: PalSdkService?,
    private val vcidPlugin: VcidPluginImpl? = null,
) {

    init {
        // The UI shows the metadata of a next item that the queue plays on to, as of any load.
        queueManager.onNextLoaded = { source, contentData ->
            uiManager.uiManagerConfig?.updateContentMetadata(contentData.metadata, source)
        }
    }

    interface Listener {
        fun onError(error: GalrefenSdkError)
    }

    /**
     * Resolves and plays [source]. The UI shows it as loading until its metadata arrives; a
     * failure reaches only [listener].
     */
    fun load(source: ResolvableSource, listener: Listener) {
        // Set before resolving so the UI shows loading at once; both callback paths clear it.
        uiManager.uiManagerConfig?.isLoadingSource = true
        vcidPlugin?.start()
        player.load(source, object : SourceResolverService.Callback {
            override fun onResolved(source: Source, contentData: ContentData) {
                // run acts only when the UI has a config, and the metadata is set before loading
                // is cleared.
                uiManager.uiManagerConfig?.run {
                    updateContentMetadata(contentData.metadata, source)
                    isLoadingSource = false
                }
            }

            override fun onError(error: Throwable) {
                uiManager.uiManagerConfig?.isLoadingSource = false
                // An existing GalrefenSdkError passes through as is. Any other failure is wrapped
                // as the cause, with its message, or its toString when it has no message.
                listener.onError(GalrefenSdkErrorHandler.transform(error))
            }
        })
    }

    fun play() = player.play()

    fun pause() = player.pause()

    fun unload() {
        vcidPlugin?.stop()
        player.unload()
    }

    /**
     * Lifecycle calls go only to the lifecycle manager, whose interface defaults do nothing. Both
     * shown managers act on stop and destroy, and the default one also acts on start.
     */
    fun onCreate() = lifecycleManager.onCreate()

    fun onStart() = lifecycleManager.onStart()

    fun onResume() = lifecycleManager.onResume()

    fun onPause() = lifecycleManager.onPause()

    fun onStop() = lifecycleManager.onStop()

    /**
     * Stops the plugin here too, so it ends when the host goes away without an unload; after an
     * unload, stop runs a second time.
     */
    fun onDestroy() {
        vcidPlugin?.stop()
        lifecycleManager.onDestroy()
    }

    /** Enters picture-in-picture only while it is enabled (playerManagerConfigToggles.isPipEnabled). */
    fun enterPictureInPicture(): Boolean = pipService.enterPictureInPicture()

    /**
     * The player hears first, then the UI; PlayerUiManager sets its view model flag and sends
     * EnterPip or ExitPip.
     */
    fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        player.onPictureInPictureModeChanged(isInPictureInPictureMode)
        uiManager.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }
}
