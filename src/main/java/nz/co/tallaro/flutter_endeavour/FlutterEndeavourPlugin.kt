package nz.co.tallaro.flutter_endeavour

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log

import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.galrefen.sdk.android.config.GalrefenSdkConfig

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * Main Flutter plugin entry point for the Endeavour player.
 *
 * Responsibilities:
 * - Registers the "flutter_endeavour" method channel.
 * - Registers [FLNativeViewFactory] for embedding native player views in Flutter.
 * - Builds the shared [GalrefenSdkConfig] on "init".
 * - Forwards playback calls to [EndeavourPlayerFragment] instances by view id.
 * - Launches [EndeavourPlayerActivity] for full-screen playback.
 * - Implements [ActivityAware] to access the current Activity.
 */
class FlutterEndeavourPlugin : FlutterPlugin, MethodCallHandler,
    ActivityAware {

    /**
     * The MethodChannel used for Flutter ↔ Native communication.
     */
    private lateinit var channel: MethodChannel

    /**
     * Holds a reference to the currently attached [Activity].
     */
    private var mainActivity: Activity? = null

    /**
     * These are lateinit and assigned only by a successful "init"; reading them earlier, for
     * example in "playFullscreen" before "init", throws UninitializedPropertyAccessException.
     */
    lateinit var galrefenRealm: String
    lateinit var galrefenXApiKey: String
    lateinit var galrefenEnvironment: String
    /**
     * The plugin binding instance, initialized during [onAttachedToEngine].
     */
    lateinit var binding: FlutterPlugin.FlutterPluginBinding

    /**
     * The application [Context] for this plugin, captured in [onAttachedToEngine].
     */
    private lateinit var pluginContext: Context

    /**
     * Factory for creating native platform views.
     */
    lateinit var flFactory: FLNativeViewFactory
    /**
     * Flutter matches platform views by this string, so it must equal the viewType the Dart side
     * passes when creating the widget.
     */
    private val viewTypeId = "rugbypass/flutter_endeavour_widget"

    companion object {
        private const val TAG = "FlutterEndeavourPlugin"
        /**
         * Kept in the companion so it can be read without a reference to this plugin instance; it
         * stays null until the first successful "init", and each later "init" replaces it.
         */
        var sdkConfig: GalrefenSdkConfig? = null
    }
    /**
     * Called when the plugin is attached to the Flutter engine.
     *
     * Sets up the method channel, registers the native view factory
     * and initializes the [pluginContext].
     *
     * @param flutterPluginBinding Provides binary messenger and context.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = flutterPluginBinding.binaryMessenger
        channel = MethodChannel(messenger, "flutter_endeavour")
        channel.setMethodCallHandler(this)
        binding = flutterPluginBinding
        val context = binding.applicationContext

        // Built from the application context, so the factory exists before any Activity is
        // attached.
        flFactory = FLNativeViewFactory(context)

        binding.platformViewRegistry.registerViewFactory(
            viewTypeId,
            flFactory
        )
        pluginContext = flutterPluginBinding.applicationContext
    }

    /**
     * Called when the plugin is detached from the engine.
     *
     * Unregisters the method call handler.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        Log.d(TAG, "onDetachedFromEngine")
        channel.setMethodCallHandler(null)
    }

    /**
     * Called when this plugin is attached to an Android [Activity].
     *
     * Stores the reference for later use in starting native activities.
     *
     * @param binding Contains the current [Activity].
     */
    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d(TAG, "FlutterEndeavourPlugin: onAttachedToActivity")
        mainActivity = binding.activity
    }

    /**
     * Called when the plugin is detached from an Activity due to
     * configuration changes (e.g., screen rotation).
     */
    override fun onDetachedFromActivityForConfigChanges() {
        Log.d(TAG, "FlutterEndeavourPlugin: onDetachedFromActivityForConfigChanges")
        // Cleared so a destroyed Activity is not held across the change; a "playFullscreen"
        // arriving before reattachment answers MISSING_ACTIVITY.
        mainActivity = null
    }

    /**
     * Called when the plugin is re-attached after configuration changes.
     *
     * @param binding Contains the updated [Activity].
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mainActivity = binding.activity
    }

    /**
     * Called when the plugin is detached from its current Activity.
     */
    override fun onDetachedFromActivity() {
        mainActivity = null
    }

    /**
     * Handles method calls from Flutter.
     *
     * - `init` → Builds the shared [GalrefenSdkConfig].
     * - `load`, `play`, `pause`, `unload`, `dispose` → Forwarded to the
     *   [EndeavourPlayerFragment] registered for `viewId`.
     * - `playFullscreen` → Launches [EndeavourPlayerActivity].
     * - `getPlatformVersion` → Returns Android version.
     *
     * @param call The method call containing arguments.
     * @param result Used to send back success or error responses.
     */
    override fun onMethodCall(call: MethodCall, result: Result) {
        when (call.method) {

            "init" -> {
                val realm = call.argument<String>("realm")
                val apiKey = call.argument<String>("apiKey")
                val environment = call.argument<String>("environment")
                Log.d(TAG, "onMethodCall: init: realm = $realm")
                // Logs only whether a key is present, not its value.
                Log.d(TAG, "onMethodCall: init: apiKey provided = ${!apiKey.isNullOrBlank()}")
                Log.d(TAG, "onMethodCall: init: environment = $environment")
                // All three must be non-blank. When any is missing, nothing is stored, so the
                // fields and sdkConfig keep whatever an earlier "init" set.
                if (realm.isNullOrBlank() || apiKey.isNullOrBlank() || environment.isNullOrBlank()) {
                    result.error(
                        "INVALID_ARGUMENTS",
                        "Missing or invalid string arguments: realm = $realm || apiKey = $apiKey || environment = $environment is null",
                        null
                    )
                } else {
                    // Only realm and apiKey feed the API config; environment is just stored and
                    // later forwarded as an Intent extra.
                    val cdnApiConfig = ApiConfig(realm, ApiConfig.Env.PRODUCTION, apiKey)
                    galrefenRealm = realm
                    galrefenXApiKey = apiKey
                    galrefenEnvironment = environment
                    // A new auth manager is built on every successful "init", bound to this
                    // plugin's channel.
                    authManager = FlutterEndeavourAuthManager(channel)
                    sdkConfig = GalrefenSdkConfig.Builder()
                        .setApiConfig(cdnApiConfig)
                        .setAuthManager(authManager)
                        .build()
                    result.success(null)
                }
            }

            "load" -> {
                // A missing viewId answers with an error and returns from onMethodCall, so no
                // success reply follows.
                val vId = call.argument<Int?>("viewId") ?: run {
                    result.error("INVALID_ARGS", "Missing viewId", null)
                    return
                }
                val fragment = EndeavourPlayerFragment.getInstance(vId)
                val videoId = call.argument<String>("id")
                // A missing isLive is treated as not live.
                val isLive: Boolean = call.argument<Boolean>("isLive") ?: false
                val watchContextMap = call.argument<Map<String, Any?>>("watchContext")
                // An unknown viewId or a missing id still answers success, with nothing loaded.
                fragment?.let {
                    val watchContext = it.mapToWatchContext(watchContextMap)
                    videoId?.let { id ->
                        it.loadVideo(id, isLive, watchContext)
                    }
                }
                result.success(null)
            }

            "getPlatformVersion" -> result.success("Android ${Build.VERSION.RELEASE}")
            "didUpdateWidget" -> result.success(null)
            "dispose" -> {
                Log.d(TAG, "onMethodCall: dispose")
                val vId = call.argument<Int?>("viewId") ?: run {
                    result.error("INVALID_ARGS", "Missing viewId", null)
                    return
                }
                EndeavourPlayerFragment.getInstance(vId)?.dispose()
                result.success(null)
            }

            "play" -> {
                val vId = call.argument<Int?>("viewId") ?: run {
                    result.error("INVALID_ARGS", "Missing viewId", null)
                    return
                }
                EndeavourPlayerFragment.getInstance(vId)?.play()
                result.success(null)
            }

            "pause" -> {
                val vId = call.argument<Int?>("viewId") ?: run {
                    result.error("INVALID_ARGS", "Missing viewId", null)
                    return
                }
                EndeavourPlayerFragment.getInstance(vId)?.pause()
                result.success(null)
            }

            "unload" -> {
                val vId = call.argument<Int?>("viewId") ?: run {
                    result.error("INVALID_ARGS", "Missing viewId", null)
                    return
                }
                EndeavourPlayerFragment.getInstance(vId)?.unload()
                result.success(null)
            }

            "toggleFullscreen" -> {
                val config = call.argument<Int?>("viewId")?.let { displayConfig(it) }
                config?.displayType = if (config?.displayType == DisplayType.MAX) DisplayType.REGULAR else DisplayType.MAX
                result.success(null)
            }

            "toggleCollapseFullscreen" -> {
                call.argument<Int?>("viewId")?.let { displayConfig(it) }?.displayType = DisplayType.REGULAR
                result.success(null)
            }

            "playFullscreen" -> {
                val videoId = call.argument<String>("id")
                val isLive = call.argument<Boolean>("isLive")
                val watchFromLive = call.argument<Boolean>("watchFromLive")

                val watchContextMap = call.argument<Map<String, Any>>("watchContext")
                var contextType: String? = null
                var contextId: String? = null
                var ownerExternalId: String? = null

                if (watchContextMap != null) {
                    // Any of these values that is present but not a String makes the cast throw
                    // ClassCastException.
                    contextType = watchContextMap["contextType"] as String?
                    contextId = watchContextMap["id"] as String?
                    ownerExternalId = watchContextMap["ownerExternalId"] as String?
                }

                val startAtMap = call.argument<Map<String, Any>>("startAt")
                // The standard codec delivers a Dart double as Double, and toLong truncates, e.g.
                // 12.9 becomes 12; a value sent as a Dart int is not a Double, so the cast throws.
                val startAtPosition =
                    (startAtMap?.get("position") as Double?)?.toLong()

                // An attached Activity is required to start the player; without one the call
                // answers MISSING_ACTIVITY instead.
                mainActivity?.let {
                    val intent =
                        Intent(
                            it,
                            EndeavourPlayerActivity::class.java
                        )
                    // If an EndeavourPlayerActivity is already in the task, it is brought to the
                    // front rather than started again, and these extras reach it through
                    // onNewIntent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)

                    // Arguments missing from the call are put as null extras, so the receiving
                    // Activity sees them as absent.
                    intent.putExtra("sourceId", videoId)
                    intent.putExtra("isLive", isLive)
                    intent.putExtra("contextType", contextType)
                    intent.putExtra("contextId", contextId)
                    intent.putExtra("ownerExternalId", ownerExternalId)
                    intent.putExtra("startAtPosition", startAtPosition)
                    intent.putExtra("watchFromLive", watchFromLive)

                    intent.putExtra("galrefenXApiKey", galrefenXApiKey)
                    intent.putExtra("galrefenRealm", galrefenRealm)
                    intent.putExtra("galrefenEnvironment", galrefenEnvironment)

                    it.startActivity(intent)
                    result.success(null)
                } ?: run {
                    Log.d(
                        TAG,
                        "FlutterEndeavourPlugin : FlutterEndeavour: load: mainActivity is FALSE"
                    )
                    result.error(
                        "MISSING_ACTIVITY",
                        "FlutterEndeavourPlugin : FlutterEndeavour: load: mainActivity is FALSE",
                        null
                    )
                }
            }


            else -> result.notImplemented()
        }
    }

    /** The UI config of the embedded player for viewId, once its player manager exists. */
    private fun displayConfig(viewId: Int) =
        EndeavourPlayerFragment.getInstance(viewId)?.endeavourPlayerManager?.uiManager?.uiManagerConfig

    lateinit var authManager: FlutterEndeavourAuthManager
}
