package com.galrefen.sdk.android

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.alletec.doris.DorisMultiPlayer
import com.alletec.doris.DorisPlayerOutput
import com.alletec.doris.ExoDorisBuilder
import com.alletec.doris.audio.DorisAudioPlayer
import com.alletec.doris.chromecast.CastDiscoveryManager
import com.alletec.doris.chromecast.CastPlayer
import com.alletec.doris.chromecast.CastPlayerSettings
import com.alletec.doris.chromecast.util.CastUtil
import com.alletec.doris.common.ad.pal.PalSdkService
import com.alletec.doris.common.ad.ui.DorisAdOverlayFactory
import com.alletec.doris.custom.ui.DorisExtensionProvider
import com.alletec.doris.custom.ui.DorisUiProviderFactory
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.components.SimplePlayerView
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel
import com.alletec.doris.datasaver.BandwidthPolicy
import com.alletec.doris.entity.SubtitlesPolicy
import com.alletec.doris.service.LocalizationService
import com.alletec.doris.service.PictureInPictureService
import com.alletec.doris.service.ServiceContainer
import com.galrefen.sdk.android.ads.AdBreaksManager
import com.galrefen.sdk.android.ads.AdMacroHeadersProviderImpl
import com.galrefen.sdk.android.beacon.BeaconServiceImpl
import com.galrefen.sdk.android.chromecast.CastAuthManagerImpl
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UserInterfaceConfig
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.error.GalrefenSdkErrorHandler
import com.galrefen.sdk.android.lifecycle.CustomUiLifecycleManager
import com.galrefen.sdk.android.lifecycle.DefaultUiLifecycleManager
import com.galrefen.sdk.android.queue.QueueManagerImpl
import com.galrefen.sdk.android.queue.QueueServiceImpl
import com.galrefen.sdk.android.settings.DorisViewModelFactory
import com.galrefen.sdk.android.settings.PlayerSettings
import com.galrefen.sdk.android.settings.SettingsResolver
import com.galrefen.sdk.android.settings.SettingsResolverImpl
import com.galrefen.sdk.android.source.SourceResolverImpl
import com.galrefen.sdk.android.tracks.TracksManager
import com.galrefen.sdk.android.ui.PlayerManagerConfig
import com.galrefen.sdk.android.ui.PlayerManagerConfigToggles
import com.galrefen.sdk.android.ui.PlayerUiManager
import com.galrefen.sdk.android.ui.SimpleUiManager
import com.galrefen.sdk.android.utils.getUserAgent
import com.galrefen.sdk.android.vcid.PubNubManagerImpl
import com.galrefen.sdk.android.vcid.VcidPluginImpl
import androidx.media3.common.util.Util
import java.util.Locale

class GalrefenSdk(
    private val context: Context,
    val config: GalrefenSdkConfig
) {

    companion object {
        /**
         * Nullable because Class.canonicalName is nullable. For this top-level class it holds the
         * fully qualified name.
         */
        val TAG: String? = GalrefenSdk::class.java.canonicalName
        private fun updateWatermarkLabel(
            playerUiManager: PlayerUiManager,
            watermarkLabel: WatermarkLabel
        ) {
            playerUiManager.uiManagerConfig.updateWatermarkLabel(watermarkLabel)
        }

        /**
         * Events are forwarded to whichever PlayerManager was created last. A second
         * createPlayerManager call replaces the target.
         */
        private fun handleLifecycleEvent(
            galrefenSdk: GalrefenSdk,
            owner: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            // Lifecycle events are ignored until a player manager has been created
            if (!galrefenSdk::playerManager.isInitialized) return
            galrefenSdk.playerManager.let {
                when (event) {
                    Lifecycle.Event.ON_CREATE -> it.onCreate()
                    Lifecycle.Event.ON_START -> {
                        // The cast route listener starts before the manager's onStart and stops
                        // before its onStop, so it tracks the owner's started state.
                        galrefenSdk.castDiscoveryManager.startRouteListener()
                        it.onStart()
                    }
                    Lifecycle.Event.ON_RESUME -> it.onResume()
                    Lifecycle.Event.ON_PAUSE -> it.onPause()
                    Lifecycle.Event.ON_STOP -> {
                        // Before a player manager exists, ON_STOP returns early, so the listener
                        // started in init keeps running until a manager is created.
                        galrefenSdk.castDiscoveryManager.stopRouteListener()
                        it.onStop()
                    }
                    Lifecycle.Event.ON_DESTROY -> it.onDestroy()
                    else -> Unit
                }
            }
        }
    }

    private lateinit var playerManager: PlayerManager
    private val settingsResolver = SettingsResolverImpl(
        context, config.authManager, config.apiConfig
    )
    /**
     * Created at construction so routes are already being listened for before any lifecycle event
     * reaches the observer.
     */
    private val castDiscoveryManager = CastDiscoveryManager(context)

    init {
        castDiscoveryManager.startRouteListener()

        CastUtil.obtainCastContext(context)
    }

    /**
     * Captures this SDK instance, so the same observer object can be removed and re-added across
     * calls.
     */
    private val lifecycleObserver = LifecycleEventObserver { owner, event ->
        handleLifecycleEvent(this, owner, event)
    }

    fun createPlayerManager(
        lifecycleOwner: LifecycleOwner,
        playerConfig: PlayerConfig = PlayerConfig(),
        uiConfig: UserInterfaceConfig = UserInterfaceConfig.default,
        output: DorisOutput,
        result: Result
    ) {
        // Removing first keeps a single registration per owner. Re-adding makes the lifecycle
        // registry replay events up to the owner's current state, and those are dropped while
        // playerManager is unset.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        // No else branch: a uiConfig equal to neither value resolves nothing, and neither callback
        // on result fires.
        when (uiConfig) {
            // The default UI builds the full Doris UI provider stack. The custom UI gets only a
            // bare coordinator layout with SimpleUiManager.
            UserInterfaceConfig.default -> {
                settingsResolver.resolveSettings(
                    playerConfig,
                    object : SettingsResolver.Result {
                        override fun onResolved(settings: PlayerSettings) {
                            createPlayerUiManagerInternal(
                                settings, playerConfig, output
                            )
                            // playerManager is assigned synchronously inside
                            // createPlayerUiManagerInternal, so it is initialized by the time
                            // onSuccess runs.
                            result.onSuccess(playerManager)
                        }

                        override fun onError(e: Throwable) {
                            // Resolution failures reach the caller only as GalrefenSdkError, after
                            // GalrefenSdkErrorHandler.transform.
                            result.onError(GalrefenSdkErrorHandler.transform(e))
                        }
                    })
            }
            UserInterfaceConfig.custom -> {
                settingsResolver.resolveSettings(
                    playerConfig,
                    object : SettingsResolver.Result {
                        override fun onResolved(settings: PlayerSettings) {
                            createPlayerManagerInternal(
                                settings, playerConfig, output
                            )
                            result.onSuccess(playerManager)
                        }

                        override fun onError(e: Throwable) {
                            result.onError(GalrefenSdkErrorHandler.transform(e))
                        }
                    })
            }
        }
    }

    /**
     * Resolves settings without a PlayerConfig and builds no player, so playerManager is left
     * untouched.
     */
    fun resolveSettings(result: SettingsResult) {
        settingsResolver.resolveSettings(object : SettingsResolver.Result {
            override fun onResolved(settings: PlayerSettings) {
                result.onSuccess(settings)
            }

            override fun onError(e: Throwable) {
                result.onError(GalrefenSdkErrorHandler.transform(e))
            }
        })
    }

    /**
     * Output is only a DorisPlayerOutput here; the custom UI path passes the caller's DorisOutput
     * through it.
     */
    private fun createPlayerManagerInternal(
        settings: PlayerSettings,
        playerConfig: PlayerConfig,
        playerOutput: DorisPlayerOutput
    ) {
        val beaconService = BeaconServiceImpl(config.authManager, config.apiConfig)
        // On TV, PAL runs only when the PlayerConfig supplies a TV provider and may be null. On
        // other devices a mobile provider is always created.
        val palSdkService = if (Util.isTv(context)) {
            playerConfig.palSdkServiceTvProvider?.palSdkService
        } else {
            PalSdkService.MobileProvider(context).palSdkService
        }

        // PAL is started before it is handed to the source resolver, the service container and
        // PlayerManager.
        palSdkService?.start()

        val adMacroHeadersProvider = AdMacroHeadersProviderImpl(
            context = context,
            settings = settings
        )

        // Only the source resolver receives the application context; every other service gets the
        // context given to GalrefenSdk.
        val sourceResolverService = SourceResolverImpl(
            context = context.applicationContext,
            authManager = config.authManager,
            apiConfig = config.apiConfig,
            settings = settings,
            palSdkService = palSdkService,
            adMacroHeadersProvider = adMacroHeadersProvider
        )
        val pipService = PictureInPictureService(context)
        val localizationService = createLocalizationService(settings.translations)
        val queueService = QueueServiceImpl(config.authManager, config.apiConfig)

        // This one container is shared by the ExoPlayer-based player, the cast player and the
        // multi-player, so all three see the same service instances.
        val serviceContainer = ServiceContainer.Builder()
            .beaconService(beaconService)
            .localizationService(localizationService)
            .palSdkService(palSdkService)
            .pipService(pipService)
            .queueService(queueService)
            .sourceResolverService(sourceResolverService)
            .build()

        val layout = DorisCoordinatorLayout(context)
        val simplePlayerView = SimplePlayerView(layout)

        // Creates SimpleUiManager
        val uiManager = SimpleUiManager(
            playerView = simplePlayerView
        )

        val playerExtensionProvider = DorisExtensionProvider(
            simplePlayerView
        )

        // The surface comes from the same SimplePlayerView that the UI manager and extension
        // provider wrap.
        val exoDoris = ExoDorisBuilder(context)
            .setUserAgent(getUserAgent(config.apiConfig, context))
            .setSurfaceView(simplePlayerView.surfaceView)
            .setServiceContainer(serviceContainer)
            .setPlayerExtensionProvider(playerExtensionProvider)
            .setSubtitlesPolicy(SubtitlesPolicy.from(settings.audioToSubtitleLanguages))
            .setBandwidthPolicy(
                BandwidthPolicy.create(
                    settings.defaultDataSaverMode,
                    settings.dataSaverThreshold
                )
            )
            .build()
        val castPlayerSettings = CastPlayerSettings.Builder()
            .setSeekIntervalVod(settings.seekIntervalVod)
            .setSeekIntervalLive(settings.seekIntervalLive)
            .setSubtitlesPolicy(SubtitlesPolicy.from(settings.audioToSubtitleLanguages))
            .build()
        val adOverlay = DorisAdOverlayFactory.createAdOverlayView(simplePlayerView)
        val castPlayer = CastPlayer(
            context,
            playerConfig.isChromecastEnabled,
            CastAuthManagerImpl(
                config.authManager,
                config.apiConfig
            ),
            castPlayerSettings,
            adOverlay,
            serviceContainer,
            simplePlayerView
        )
        val audioPlayer = DorisAudioPlayer(context)

        // The !! throws a NullPointerException if the builder returns null, before any player is
        // wired.
        val doris = DorisMultiPlayer(
            context,
            playerConfig.isChromecastEnabled,
            exoDoris!!,
            castPlayer,
            audioPlayer,
            serviceContainer,
            playerOutput
        )

        val tracksManager = TracksManager(doris)
        val adBreaksManager = AdBreaksManager(doris)
        val queueManager = QueueManagerImpl(doris)
        val customUiLifecycleManager = CustomUiLifecycleManager(doris)
        val playerManagerConfig = PlayerManagerConfig(
            doris,
            localizationService,
            PlayerManagerConfigToggles(
                pipEnabled = pipService,
            )
        )

        // Assigning this property is what lets handleLifecycleEvent start forwarding events.
        playerManager = PlayerManager(
            sdkConfig = config,
            player = doris,
            tracksManager = tracksManager,
            adBreaksManager = adBreaksManager,
            queueManager = queueManager,
            uiManager = uiManager,
            lifecycleManager = customUiLifecycleManager,
            playerManagerConfig = playerManagerConfig,
            pipService = pipService,
            palSdkService = palSdkService
        )
    }

    private fun createPlayerUiManagerInternal(
        settings: PlayerSettings,
        playerConfig: PlayerConfig,
        playerOutput: DorisOutput
    ) {
        val beaconService = BeaconServiceImpl(config.authManager, config.apiConfig)
        val palSdkService = if (Util.isTv(context)) {
            playerConfig.palSdkServiceTvProvider?.palSdkService
        } else {
            PalSdkService.MobileProvider(context).palSdkService
        }

        palSdkService?.start()

        val adMacroHeadersProvider = AdMacroHeadersProviderImpl(
            context = context,
            settings = settings
        )

        val sourceResolverService = SourceResolverImpl(
            context = context.applicationContext,
            authManager = config.authManager,
            apiConfig = config.apiConfig,
            settings = settings,
            palSdkService = palSdkService,
            adMacroHeadersProvider = adMacroHeadersProvider
        )
        val pipService = PictureInPictureService(context)
        val localizationService = createLocalizationService(settings.translations)
        val queueService = QueueServiceImpl(config.authManager, config.apiConfig)

        val serviceContainer = ServiceContainer.Builder()
            .beaconService(beaconService)
            .localizationService(localizationService)
            .palSdkService(palSdkService)
            .pipService(pipService)
            .queueService(queueService)
            .sourceResolverService(sourceResolverService)
            .build()

        val viewModel = DorisViewModelFactory.create(context, settings)
        // The ExoPlayer-based player, cast player and ad overlay below all render into
        // uiProvider.ui.playerView, so the provider must exist first.
        val uiProvider = DorisUiProviderFactory.create(
            context,
            playerConfig.overlayViewFactory,
            viewModel = viewModel,
            serviceContainer = serviceContainer,
            output = playerOutput
        )
        val playerUiManager = PlayerUiManager(
            dorisUiProvider = uiProvider
        )

        val pubNubManager =
            PubNubManagerImpl("YOUR_PUBNUB_SUBSCRIBE_KEY", config.apiConfig.pubNubChannel, config.authManager)
        // Each watermark label from the VCID plugin is pushed into this UI manager's config.
        val vcidPlugin = VcidPluginImpl(pubNubManager) { updateWatermarkLabel(playerUiManager, it) }

        val playerExtensionProvider = DorisExtensionProvider(
            uiProvider.ui.playerView
        )

        val exoDoris = ExoDorisBuilder(context)
            .setUserAgent(getUserAgent(config.apiConfig, context))
            .setSurfaceView(uiProvider.ui.playerView.surfaceView)
            .setServiceContainer(serviceContainer)
            .setPlayerExtensionProvider(playerExtensionProvider)
            .setSubtitlesPolicy(SubtitlesPolicy.from(settings.audioToSubtitleLanguages))
            .setBandwidthPolicy(
                BandwidthPolicy.create(
                    settings.defaultDataSaverMode,
                    settings.dataSaverThreshold
                )
            )
            .build()
        val castPlayerSettings = CastPlayerSettings.Builder()
            .setSeekIntervalVod(settings.seekIntervalVod)
            .setSeekIntervalLive(settings.seekIntervalLive)
            .setSubtitlesPolicy(SubtitlesPolicy.from(settings.audioToSubtitleLanguages))
            .build()
        // The ad overlay is placed in the player view's dedicated ad view group rather than the
        // whole view.
        val adOverlay = DorisAdOverlayFactory.createAdOverlayView(
            uiProvider.ui.playerView.adViewGroup,
            true
        )
        val castPlayer = CastPlayer(
            context,
            playerConfig.isChromecastEnabled,
            CastAuthManagerImpl(
                config.authManager,
                config.apiConfig
            ),
            castPlayerSettings,
            adOverlay,
            serviceContainer,
            uiProvider.ui.playerView
        )
        val audioPlayer = DorisAudioPlayer(context)

        // Player events are sent to the UI manager's glue, not to the caller's output, which
        // reaches only the UI provider.
        val doris = DorisMultiPlayer(
            context,
            playerConfig.isChromecastEnabled,
            exoDoris!!,
            castPlayer,
            audioPlayer,
            serviceContainer,
            playerUiManager.glue
        )
            .apply {
                // The cast metadata listener is set before bindPlayer so the UI is bound to a
                // fully configured player.
                setOnCastMetadataListener(CastMetadataListener(playerUiManager))
            }
        playerUiManager.bindPlayer(doris)

        val tracksManager = TracksManager(doris)
        val adBreaksManager = AdBreaksManager(doris)
        val queueManager = QueueManagerImpl(doris)
        val lifecycleManager = DefaultUiLifecycleManager(playerUiManager)
        val playerManagerConfig = PlayerManagerConfig(
            doris,
            localizationService,
            PlayerManagerConfigToggles(
                pipEnabled = pipService
            )
        )

        // Unlike the custom UI path, this manager also receives the VCID plugin.
        playerManager = PlayerManager(
            sdkConfig = config,
            player = doris,
            tracksManager = tracksManager,
            adBreaksManager = adBreaksManager,
            queueManager = queueManager,
            uiManager = playerUiManager,
            lifecycleManager = lifecycleManager,
            playerManagerConfig = playerManagerConfig,
            pipService = pipService,
            palSdkService = palSdkService,
            vcidPlugin = vcidPlugin
        )
    }

    /**
     * Builds labels for undetermined and disabled tracks from the resolved translations.
     */
    private fun createLocalizationService(translations: Map<String, String>): LocalizationService {
        val viewModel = TranslationViewModel(translations)

        // TV uses the "unknown" translation key for undetermined tracks; other devices use
        // "infoNotAvailable".
        val key = if (Util.isTv(context)) "unknown" else "infoNotAvailable"
        val map = mapOf(
            LocalizationService.Config.LabelKey.UND to viewModel[key],
            LocalizationService.Config.LabelKey.OFF to viewModel["off"]
        )

        // A null contentLanguageCode falls back to the default locale's language, for example "en"
        // for en_US.
        val config = LocalizationService.Config(
            contentLanguage = this.config.apiConfig.contentLanguageCode ?: Locale.getDefault().language,
            labels = map
        )

        return LocalizationService(config)
    }

    /**
     * Called once per createPlayerManager call that resolves settings, with either the new manager
     * or a transformed error.
     */
    interface Result {
        fun onSuccess(playerManager: PlayerManager)

        fun onError(error: GalrefenSdkError)
    }

    /**
     * Callback for resolveSettings; errors arrive already passed through
     * GalrefenSdkErrorHandler.transform.
     */
    interface SettingsResult {
        fun onSuccess(settings: PlayerSettings)

        fun onError(error: GalrefenSdkError)
    }
}
