/*
 * Hosts a player inside one Flutter platform view: newInstance copies the creation params into the
 * argument bundle and registers the fragment by view id, and onViewCreated later reads them back,
 * builds a WatchContext and creates the SDK with the plugin-wide config. The player manager is
 * created in a task posted to the main looper, and only its success callback attaches the player
 * view and loads the source. Until that callback runs, endeavourPlayerManager stays null, so play,
 * pause, unload and loadVideo do nothing. onDestroyView pauses and then unloads the player.
 */
package nz.co.tallaro.flutter_endeavour

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.GalrefenSdk
import com.galrefen.sdk.android.config.UserInterfaceConfig
import com.galrefen.sdk.android.error.GalrefenSdkError

/**
 * Fragment that creates a Galrefen player for one Flutter platform view and places its view in a
 * full-size RelativeLayout. It also receives the player's UI events as a DorisOutput.
 */
class EndeavourPlayerFragment : Fragment(), DorisOutput {
    private val TAG = "EndeavourPlayerFragment"

    private var galrefenSdk: GalrefenSdk? = null
    var endeavourPlayerManager: PlayerManager? = null
    private lateinit var relativeLayout: RelativeLayout

    companion object {
        private const val ARG_SOURCE_ID = "sourceId"
        private const val ARG_IS_LIVE = "isLive"
        private const val ARG_WATCH_CONTEXT = "watchContext"
        /**
         * Registry keyed by Flutter view id, read by getInstance; FLNativeView.dispose removes the
         * entry when the platform view goes away.
         */
        val activeFragments = mutableMapOf<Int, EndeavourPlayerFragment>()

        fun newInstance(
            viewId: Int,
            creationParams: Map<String, Any?>?
        ): EndeavourPlayerFragment {
            val fragment = EndeavourPlayerFragment()
            val args = Bundle().apply {
                // Only String, Boolean and Map values are copied; numbers, lists and nulls are
                // dropped. Maps are copied into a HashMap so they can be stored as Serializable,
                // e.g. {"sourceId":"a","isLive":true,"watchContext":{...}} gives two primitive
                // entries and one serialized map.
                creationParams?.forEach { (key, value) ->
                    when (value) {
                        is String -> putString(key, value)
                        is Boolean -> putBoolean(key, value)
                        is Map<*, *> -> putSerializable(key, HashMap(value))
                    }
                }
            }
            Log.d("EndeavourPlayerFragment",
                "EndeavourPlayerFragment: newInstance: creationParams: " +
                    creationParams
            )
            fragment.arguments = args
            // The fragment is registered here, before it is attached, so getInstance can return a
            // fragment whose player does not exist yet.
            activeFragments[viewId] = fragment
            return fragment
        }

        fun getInstance(viewId: Int): EndeavourPlayerFragment? {
            return activeFragments[viewId]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This layout is the fragment's root view; attachPlayerView adds the player into it, so it
        // must exist before the success callback runs.
        relativeLayout = RelativeLayout(requireContext()).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        return relativeLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Log.d(TAG, "$TAG : onViewCreated: the Fragment is ready")
        val sourceId = arguments?.getString(ARG_SOURCE_ID)
        // A missing or absent isLive argument is treated as not live.
        val isLive = arguments?.getBoolean(ARG_IS_LIVE, false) ?: false
        @Suppress("UNCHECKED_CAST")
        val watchContextMap = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arguments?.getSerializable(ARG_WATCH_CONTEXT, HashMap::class.java) as? Map<String, Any?>
        } else {
            arguments?.getSerializable(ARG_WATCH_CONTEXT) as? Map<String, Any?>
        }
        val watchContext = mapToWatchContext(watchContextMap)
        val sdkConfig = FlutterEndeavourPlugin.sdkConfig
        // Without a plugin config or a sourceId no player is created, and the view stays an empty
        // layout.
        if (sdkConfig != null && sourceId != null) {
            galrefenSdk = GalrefenSdk(requireContext(), sdkConfig)

            // Posting defers player creation until after onViewCreated has returned.
            Handler(Looper.getMainLooper()).post {
                if (galrefenSdk == null) return@post
                // viewLifecycleOwner ties the player to the fragment's view lifecycle rather than
                // to the fragment itself.
                galrefenSdk?.createPlayerManager(
                    viewLifecycleOwner,
                    uiConfig = UserInterfaceConfig.default,
                    output = this@EndeavourPlayerFragment,
                    result = object : GalrefenSdk.Result {
                        // The order matters: the manager is stored first so loadVideo can use it,
                        // and the view is attached before loading starts.
                        override fun onSuccess(playerManager: PlayerManager) {
                            endeavourPlayerManager = playerManager
                            attachPlayerView(playerManager)
                            loadVideo(sourceId, isLive, watchContext)
                        }

                        // A failure is only logged; the manager stays null, so the public controls
                        // keep doing nothing.
                        override fun onError(error: GalrefenSdkError) {
                            Log.e(TAG, "EndeavourPlayerActivity: :createPlayerManager error: $error")
                        }
                    }
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The manager reference is kept after unload, so play or pause can still reach it after
        // the view is gone.
        endeavourPlayerManager?.pause()
        endeavourPlayerManager?.unload()
    }

    private fun attachPlayerView(playerManager: PlayerManager) {
        val playerView = playerManager.uiManager.playerView
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        relativeLayout.addView(playerView, layoutParams)
    }

    fun dispose() {
        Log.d(TAG, "EndeavourPlayerFragment: dispose")
    }

    /**
     * Builds a source with at most one watch context; if the manager is still null, no load is
     * issued.
     */
    fun loadVideo(sourceId: String, isLive: Boolean, watchContext: WatchContext?) {
        val builder = ResolvableSource.Builder()
            .setId(sourceId)
            .setIsLive(isLive)
        watchContext?.let {
            builder.setWatchContextList(listOf(it))
        }
        val resolvableSource = builder.build()
        endeavourPlayerManager?.load(
            resolvableSource,
            listener = object : PlayerManager.Listener {
                override fun onError(error: GalrefenSdkError) {
                    Log.e(TAG, "$TAG: loadVideo error: Error while loading: $error")
                }
            })
    }

    // Doris View Event Delegator

    override fun onViewEvent(event: DorisViewEvent) {
        Log.d(TAG, "EndeavourPlayerFragment: onViewEvent: event = $event")
        // Only the three button taps are logged; all other events are ignored.
        when (event) {
            DorisViewEvent.FullScreenOffButtonTap -> {
                Log.d(TAG, "EndeavourPlayerFragment: onViewEvent: Did tap fullscreen OFF")
            }

            DorisViewEvent.FullScreenOnButtonTap -> {
                Log.d(TAG, "EndeavourPlayerFragment: onViewEvent: Did tap fullscreen ON")
            }

            DorisViewEvent.BackButtonTap -> {
                Log.d(TAG, "EndeavourPlayerFragment: onViewEvent: Did tap back button")
            }
            else -> {}
        }
    }

    fun pause() {
        endeavourPlayerManager?.pause()
    }

    fun play() {
        endeavourPlayerManager?.play()
    }

    fun unload() {
        endeavourPlayerManager?.unload()
    }

    /**
     * Maps "playlist" and "season" to a typed context with the id, and "watchlist" also reads
     * ownerExternalId; any other or missing type gives null. For example
     * {"contextType":"season","id":"s1"} gives WatchContext(SEASON, "s1"). A present value that is
     * not a String makes the cast throw.
     */
    fun mapToWatchContext(watchContextObj: Map<String, Any?>?): WatchContext? {
        watchContextObj ?: return null

        val contextType = watchContextObj["contextType"] as String?
        val contextId = watchContextObj["id"] as String?

        return when (contextType) {
            "playlist" -> WatchContext(WatchContext.ContextType.PLAYLIST, contextId)
            "watchlist" -> {
                val ownerExternalId = watchContextObj["ownerExternalId"] as String?
                WatchContext.WatchlistContext(contextId, ownerExternalId)
            }
            "season" -> WatchContext(WatchContext.ContextType.SEASON, contextId)
            else -> null
        }
    }
}
