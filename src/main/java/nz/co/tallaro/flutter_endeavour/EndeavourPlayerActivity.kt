/*
 * Hosts a video player activity. It reads the source id, live flag, start position, watch context
 * and SDK credentials from the launching intent, builds a GalrefenSdk and asks it asynchronously
 * for a PlayerManager. Once the manager arrives, it attaches the manager's player view to the root
 * layout and loads a ResolvableSource. The intent-derived fields are shared state: loadVideo reads
 * sourceId, isLive and startAtPosition when it runs, so onNewIntent only updates them and reloads
 * on the existing manager. View events, configuration changes and picture-in-picture callbacks
 * switch the display type, lock orientation and resize the root layout, and onDestroy detaches and
 * unloads the manager.
 */
package nz.co.tallaro.flutter_endeavour

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.DorisAdEvent
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.alletec.doris.utils.ScreenUtils
import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.GalrefenSdk
import com.galrefen.sdk.android.config.PlayerConfig
import com.galrefen.sdk.android.config.UserInterfaceConfig
import com.galrefen.sdk.android.error.GalrefenSdkError

/**
 * Implements DorisOutput, whose three event callbacks appear further down. The playerManager field
 * stays null until createPlayerManager succeeds, so every use of it outside that callback is
 * null-guarded.
 */
class EndeavourPlayerActivity : AppCompatActivity(), DorisOutput {
    companion object {
        private const val TAG = "EndeavourPlayerActivity"
    }

    private var galrefenSdk: GalrefenSdk? = null
    private var playerManager: PlayerManager? = null
    private lateinit var sourceId: String
    private var isLive = false
    private lateinit var rootView: RelativeLayout

    /**
     * -1 is the value used when the intent carries no start position, and loadVideo passes it
     * unchanged to setStartFrom.
     */
    private var startAtPosition: Long = -1L

    private var watchFromLive: Boolean? = null

    private var galrefenXApiKey: String? = null
    private var galrefenRealm: String? = null
    private var galrefenEnvironment: String? = null

    private lateinit var orientationHelper: OrientationHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.endeavour_player_activity_layout)
        orientationHelper = OrientationHelper(this)
        rootView = findViewById<RelativeLayout>(R.id.endeavour_player_view)
        rootView.keepScreenOn = true
        intent.let {
            // String?.toString() turns a missing extra into the text "null", so sourceId is never
            // Kotlin null. The lateinit is satisfied here before any other method reads it.
            sourceId = it.getStringExtra("sourceId").toString()
            isLive = it.getBooleanExtra("isLive", false)
            watchFromLive = it.getBooleanExtra("watchFromLive", true)
            startAtPosition = intent.getLongExtra("startAtPosition", -1L)
            val contextType = it.getStringExtra("contextType")
            val contextId = it.getStringExtra("contextId")
            val dorisOwnerExternalId =
                it.getStringExtra("ownerExternalId")

            galrefenRealm = it.getStringExtra("galrefenRealm")
            galrefenXApiKey = it.getStringExtra("galrefenXApiKey")
            galrefenEnvironment = it.getStringExtra("galrefenEnvironment")

            // Any other contextType, including null, leaves the context null, and loadVideo then
            // builds the source without a watch context list.
            var watchContext: WatchContext? = null
            when (contextType) {
                "watchlist" -> {
                    watchContext = WatchContext.WatchlistContext(contextId, dorisOwnerExternalId)
                }

                "season" -> {
                    watchContext =
                        WatchContext(WatchContext.ContextType.SEASON, contextId)
                }

                "playlist" -> {
                    watchContext =
                        WatchContext(WatchContext.ContextType.PLAYLIST, contextId)
                }
            }

            // This runs before any player manager exists, so resizePlayer sees a null display type
            // and sizes only by orientation.
            resizePlayer(ScreenUtils.isPortrait(this))
            handleEdgeToEdgeOverlap()
            setupGalrefenSdk(watchContext)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        // The same "null" conversion applies here: when neither the old nor the new intent carries
        // sourceId, both read "null", compare equal, and nothing reloads.
        val newSourceId = intent?.getStringExtra("sourceId").toString()
        val newIsLive = intent?.getBooleanExtra("isLive", false) ?: false
        val newWatchFromLive =
            intent?.getBooleanExtra("watchFromLive", true) ?: true
        val newStartAtPosition = intent?.getLongExtra("startAtPosition", -1L) ?: -1L

        Log.d(TAG, "$TAG: onNewIntent: newSourceId = $newSourceId: old was $sourceId")

        // Only a changed sourceId triggers a reload; the same id with a different start position
        // or context is ignored. The credential fields are not re-read, so the existing SDK
        // instance is kept.
        if (newSourceId != sourceId) {
            sourceId = newSourceId
            isLive = newIsLive
            watchFromLive = newWatchFromLive
            startAtPosition = newStartAtPosition

            val contextType = intent?.getStringExtra("contextType")
            val contextId = intent?.getStringExtra("contextId")
            val dorisOwnerExternalId =
                intent?.getStringExtra("ownerExternalId")

            var watchContext: WatchContext? = null
            when (contextType) {
                "watchlist" -> {
                    watchContext = WatchContext.WatchlistContext(contextId, dorisOwnerExternalId)
                }

                "season" -> {
                    watchContext =
                        WatchContext(WatchContext.ContextType.SEASON, contextId)
                }

                "playlist" -> {
                    watchContext =
                        WatchContext(WatchContext.ContextType.PLAYLIST, contextId)
                }
            }

            // While the manager is still being created, nothing loads here. onSuccess later calls
            // loadVideo, which reads these updated fields but uses the watch context captured in
            // onCreate.
            playerManager?.let {
                loadVideo(it, watchContext)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player view leaves rootView before unload, so the layout holds no view of a released
        // player.
        playerManager?.uiManager?.playerView?.let {
            rootView.removeView(it)
        }

        playerManager?.unload()
        playerManager = null
        galrefenSdk = null
    }

    private fun setupGalrefenSdk(watchContext: WatchContext? = null) {
        // All three credentials must be non-blank; otherwise no SDK or player is created and the
        // root layout stays empty.
        if (galrefenRealm.isNullOrBlank() || galrefenXApiKey.isNullOrBlank() || galrefenEnvironment.isNullOrBlank()) {
            // The API key itself is never logged, only whether it is missing
            val apiKeyForLog = if (galrefenXApiKey.isNullOrBlank()) galrefenXApiKey else "***"
            Log.e(
                TAG,
                "setupGalrefenSdk: One is missing so the player will not start\ngalrefenRealm = $galrefenRealm || galrefenXApiKey == $apiKeyForLog || galrefenEnvironment = $galrefenEnvironment"
            )
            return
        }
        Log.d(TAG, "galrefenEnvironment = $galrefenEnvironment")
        Log.d(TAG, "galrefenXApiKey = ***")
        Log.d(TAG, "galrefenRealm = $galrefenRealm")
        // sdkConfig is read from a static on FlutterEndeavourPlugin; when it is null, setup stops
        // after logging and no player is created.
        val sdkConfig = FlutterEndeavourPlugin.sdkConfig ?: run {
            Log.d(TAG, "Missing implementation of the Endeavour sdkConfig")
            return
        }
        galrefenSdk = GalrefenSdk(this, sdkConfig)
        try {
            // The activity is passed as the context and again as a later argument. The manager
            // arrives through the Result callback, not as a return value.
            galrefenSdk?.createPlayerManager(this,
                PlayerConfig(),
                UserInterfaceConfig.default,
                this,
                object : GalrefenSdk.Result {
                    override fun onSuccess(playerManager: PlayerManager) {
                        // A manager that arrives after onDestroy is released, not kept.
                        if (isDestroyed) {
                            playerManager.onDestroy()
                            return
                        }
                        // The manager is stored before attach and load so that onDestroy, the
                        // view-event handlers and onNewIntent can reach it.
                        this@EndeavourPlayerActivity.playerManager = playerManager
                        this@EndeavourPlayerActivity.attachPlayerView(playerManager)
                        this@EndeavourPlayerActivity.loadVideo(playerManager, watchContext)
                    }

                    // The error is only logged, with no retry, so the screen stays without a
                    // player.
                    override fun onError(error: GalrefenSdkError) {
                        Log.d(
                            TAG,
                            "EndeavourPlayerActivity: :createPlayerManager error: $error"
                        )

                    }
                })
        } catch (e: Exception) {
            // This catches only exceptions thrown synchronously by createPlayerManager; failures
            // reported later arrive through onError instead.
            Log.e(TAG, "Error creating player manager", e)
        }
    }

    private fun attachPlayerView(playerManager: PlayerManager) {
        Log.d(TAG, "EndeavourPlayerActivity: attachPlayerView")
        val playerView = playerManager.uiManager.playerView

        // The player view fills rootView, so its on-screen size is whatever resizePlayer sets on
        // rootView's layout params.
        rootView.addView(
            playerView,
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
            )
        )
    }

    private fun loadVideo(
        playerManager: PlayerManager,
        watchContext: WatchContext? = null
    ) {
        Log.d(TAG, "loadVideo")
        Log.d(TAG, "loadVideo: sourceId = $sourceId")

        // Picture-in-picture is switched on before every load, including reloads from onNewIntent;
        // onUserLeaveHint later asks the manager to enter it.
        playerManager.playerManagerConfig.playerManagerConfigToggles.isPipEnabled = true

        val resolvableSourceBuilder = ResolvableSource.Builder()
            .setId(sourceId)
            .setIsLive(isLive)
            .setStartFrom(startAtPosition)

        watchContext?.let {
            // The list holds only the single context that was given.
            resolvableSourceBuilder.watchContextList = listOf(watchContext)
        }


        val source = resolvableSourceBuilder.build()

        // Load errors reach only the log; the activity does not react to them.
        playerManager.load(source, object : PlayerManager.Listener {
            override fun onError(error: GalrefenSdkError) {
                Log.d(TAG, "Error while loading: $error")
            }
        })
    }

    override fun onPlayerEvent(event: DorisPlayerEvent) {
        Log.d(TAG, "onPlayerEvent: $event")
    }

    override fun onAdEvent(event: DorisAdEvent) {
        Log.d(TAG, "onAdEvent: $event")
    }

    override fun onViewEvent(event: DorisViewEvent) {
        Log.d(TAG, "onViewEvent: $event")

        // Full-screen on locks landscape and sets MAX, while full-screen off and expand both lock
        // portrait and set REGULAR. Unlisted events fall to the empty else and only get logged.
        when (event) {
            is DorisViewEvent.FullScreenOffButtonTap -> {
                orientationHelper.lockToPortrait()
                playerManager?.uiManager?.uiManagerConfig?.displayType = DisplayType.REGULAR
            }

            is DorisViewEvent.FullScreenOnButtonTap -> {
                orientationHelper.lockToLandscape()
                playerManager?.uiManager?.uiManagerConfig?.displayType = DisplayType.MAX
            }

            is DorisViewEvent.ExpandButtonTap -> {
                orientationHelper.lockToPortrait()
                playerManager?.uiManager?.uiManagerConfig?.displayType = DisplayType.REGULAR

                // The default argument reads the orientation at call time, which can still be
                // landscape because the portrait lock above need not have taken effect yet.
                resizePlayer()
            }
            is DorisViewEvent.BackButtonTap -> {
                // Finishes the activity and removes its task, so it also leaves the recents list.
                finishAndRemoveTask()
            }

            is DorisViewEvent.SettingsButtonTap -> {
                Log.d(TAG, "SettingsButtonTap: DID TAP")

            }
            else -> {}

        }

        Log.d(TAG, "onViewEvent: $event")
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        playerManager?.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Called when the user navigates away, for example with home. It asks the manager to enter
        // picture-in-picture and does nothing while the manager is still null.
        playerManager?.enterPictureInPicture()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Any orientation other than portrait, including undefined, maps to MAX.
        val newDisplayType = when (newConfig.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> DisplayType.REGULAR
            else -> DisplayType.MAX
        }
        // resizePlayer runs before the new type is stored on the next line, so it reads the
        // display type from before this change. The orientation comes from newConfig rather than
        // ScreenUtils.
        resizePlayer(newDisplayType == DisplayType.REGULAR)
        playerManager?.uiManager?.uiManagerConfig?.displayType = newDisplayType
    }

    override fun onStart() {
        super.onStart()
        // The orientation helper runs only between onStart and onStop, which is while the activity
        // is visible.
        orientationHelper.start()
    }

    override fun onStop() {
        super.onStop()
        orientationHelper.stop()
    }

    private fun resizePlayer(isPortrait: Boolean = ScreenUtils.isPortrait(this)) {
        // Mutates rootView's existing params in place. The cast needs the parent to supply
        // MarginLayoutParams, which the inset listener also relies on.
        val lp = rootView.layoutParams as ViewGroup.MarginLayoutParams

        val displayType = playerManager?.uiManager?.uiManagerConfig?.displayType
        Log.d(TAG, "$TAG: resizePlayer: displayType = $displayType")

        // Fixed sizes are NAKED 240×135 dp (16:9) and MINIPLAYER 185×105 dp, while MINIBAR is full
        // width and 65 dp tall. A null or any other type falls through to the orientation-based
        // branch.
        if (displayType == DisplayType.NAKED) {
            lp.width = ScreenUtils.dpToPx(
                application,
                240f
            )
            lp.height = ScreenUtils.dpToPx(
                application,
                135f
            )
        } else if (displayType == DisplayType.MINIPLAYER) {
            lp.width = ScreenUtils.dpToPx(
                application,
                185f
            )
            lp.height = ScreenUtils.dpToPx(
                application,
                105f
            )
        } else if (displayType == DisplayType.MINIBAR) {
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
            lp.height = ScreenUtils.dpToPx(
                application,
                65f
            )
        } else {
            if (isPortrait) {
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
                // Height is the 16:9 height for the screen width, using integer division. For a
                // 1080 px wide screen: 1080 × 9 / 16 = 9720 / 16 = 607 px, with the half pixel
                // dropped.
                lp.height = ScreenUtils.getScreenWidth() * 9 / 16
            } else {
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun handleEdgeToEdgeOverlap() {
        // On each inset dispatch, the top margin becomes the system bars' top inset, pushing the
        // player below the status bar. Returning windowInsets unconsumed lets child views still
        // receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = insets.top
            view.layoutParams = params

            // Bar visibility is re-evaluated on every inset pass, so a rotation re-applies the
            // setting that matches the new orientation.
            handleImmersiveMode()
            windowInsets
        }
    }

    private fun handleImmersiveMode() {
        val systemBarsController = WindowCompat.getInsetsController(
            window,
            window.decorView
        )
        // In landscape the system bars are hidden; a swipe brings them back briefly before they
        // hide again. Any other orientation shows them.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            systemBarsController.hide(WindowInsetsCompat.Type.systemBars())
            systemBarsController.systemBarsBehavior =
                WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        } else {
            systemBarsController.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
