package com.galrefen.sdk.android.lifecycle

import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.galrefen.sdk.android.ui.PlayerUiManager

/**
 * Default UI: as the custom UI, and the UI hears HostStarted, HostStopped and HostDestroyed.
 */
class DefaultUiLifecycleManager(private val playerUiManager: PlayerUiManager) : UiLifecycleManager {

    override fun onStart() = playerUiManager.glue.onViewEvent(DorisViewEvent.HostStarted)

    override fun onStop() {
        playerUiManager.glue.onViewEvent(DorisViewEvent.HostStopped)
        playerUiManager.player?.pause()
    }

    override fun onDestroy() {
        playerUiManager.glue.onViewEvent(DorisViewEvent.HostDestroyed)
        playerUiManager.player?.release()
    }
}
