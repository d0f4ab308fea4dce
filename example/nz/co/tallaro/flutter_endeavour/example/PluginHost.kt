package nz.co.tallaro.flutter_endeavour.example

import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.alletec.doris.sdk.playback.ApiConfig
import com.dorsalin.DorsalinPlugin
import com.galrefen.sdk.android.PlayerManager
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.InMemoryBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.InMemoryPlatformViewRegistry
import nz.co.tallaro.flutter_endeavour.EndeavourPlayerActivity
import nz.co.tallaro.flutter_endeavour.EndeavourPlayerFragment
import nz.co.tallaro.flutter_endeavour.FlutterEndeavourPlugin
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import standin.platformapi.PlatformApiServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Does the Flutter engine's part for this plugin, under Robolectric as the Android host: starts the platform API
 * stand-in, attaches the plugins to a host activity, answers Dart's token calls, and performs the steps of a call file:
 * `call METHOD [JSON arguments]` (a method call on "flutter_endeavour") or `view VIEW_ID [JSON creation params]`
 * (an embedded player view). After each step it lets the main looper run and prints what happened.
 * Arguments: CALL_FILE AUTH_TOKEN [REFRESH_TOKEN].
 */
object PluginHost {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("plugin.host.args", args.joinToString(" "))
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
        }
        val result = JUnitCore().run(PluginHostSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
class PluginHostSession {
    private val viewIds = sortedSetOf<Int>()
    private var fullScreen: ActivityController<EndeavourPlayerActivity>? = null
    private var logsSeen = 0

    @Test
    fun run() {
        val args = System.getProperty("plugin.host.args", "").split(Regex("\\s+")).filter { it.isNotEmpty() }
        require(args.size >= 2) { "arguments: CALL_FILE AUTH_TOKEN [REFRESH_TOKEN]" }
        val server = PlatformApiServer.start()
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl())

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val content = FrameLayout(host).also { host.setContentView(it) }
        val messenger = InMemoryBinaryMessenger()
        val registry = InMemoryPlatformViewRegistry()
        val binding = FlutterPlugin.FlutterPluginBinding(host.applicationContext, messenger, registry)
        FlutterEndeavourPlugin().apply {
            onAttachedToEngine(binding)
            onAttachedToActivity { host }
        }
        DorsalinPlugin().onAttachedToEngine(binding)
        messenger.setDartHandler(CHANNEL) { call, result ->
            when (call.method) {
                "getEndeavourAuthToken" -> result.success(args[1])
                "getEndeavourRefreshToken" -> result.success(args.getOrNull(2))
                else -> result.notImplemented()
            }
        }

        File(args[0]).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }.forEach { line ->
            println("> $line")
            val parts = line.split(Regex("\\s+"), limit = 3)
            when (parts[0]) {
                "call" -> messenger.send(CHANNEL, parts[1], parts.getOrNull(2)?.let { decode(JsonParser.parseString(it)) }, Reply)
                "view" -> {
                    val viewId = parts[1].toInt()
                    val view = registry.getFactory(VIEW_TYPE)
                        .create(host, viewId, parts.getOrNull(2)?.let { decode(JsonParser.parseString(it)) })
                    // Attached in the same main-thread turn, before the fragment transaction runs.
                    content.addView(view.view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600))
                    viewIds.add(viewId)
                    println("  created view $viewId")
                }
                else -> println("  unknown step")
            }
            // Android starts the activity the plugin asked for; REORDER_TO_FRONT hands a running one the new intent.
            shadowOf(host).nextStartedActivity?.let { intent ->
                fullScreen = fullScreen?.apply { newIntent(intent) }
                    ?: Robolectric.buildActivity(EndeavourPlayerActivity::class.java, intent).setup()
            }
            settle()
            report()
        }
        server.stop()
    }

    /**
     * Runs the main looper (idleFor moves the clock the player thread schedules on) until a player that was not
     * playing at the start of the step plays, or, after 1.5 s, until none is being created, loading or buffering;
     * at most 10 s of real time.
     */
    private fun settle() {
        val start = System.currentTimeMillis()
        val playingBefore = players().filterValues { it?.isPlaying == true }.keys
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(5)
            val managers = managers()
            val players = players()
            val elapsed = System.currentTimeMillis() - start
            val busy = managers.values.any { it == null || it.uiManager.uiManagerConfig?.isLoadingSource == true } ||
                players.values.any { it?.playbackState == Player.STATE_BUFFERING }
            if (players.any { (name, player) -> player?.isPlaying == true && name !in playingBefore } ||
                elapsed > 10_000 || (elapsed > 1500 && !busy)) return
        }
    }

    private fun managers(): Map<String, PlayerManager?> =
        viewIds.associate { "view $it" to EndeavourPlayerFragment.getInstance(it)?.endeavourPlayerManager } +
            (fullScreen?.get()?.let { activity ->
                // The activity keeps its player manager private; the host reads it only to report.
                val field = activity.javaClass.getDeclaredField("playerManager").apply { isAccessible = true }
                mapOf("full screen" to field.get(activity) as PlayerManager?)
            } ?: emptyMap())

    private fun players() = managers().mapValues { it.value?.player?.exoDoris?.exoPlayer }

    private fun report() {
        managers().forEach { (name, manager) -> println("  $name: ${describe(manager)}") }
        fullScreen?.get()?.let { println("  full screen activity: finishing=${it.isFinishing}") }
        val events = ShadowLog.getLogs().drop(logsSeen).filter { it.msg.contains("onViewEvent:") }
        logsSeen = ShadowLog.getLogs().size
        events.forEach { println("  ${it.tag}: ${it.msg}") }
    }

    private fun describe(manager: PlayerManager?): String {
        manager ?: return "no player"
        val player = manager.player.exoDoris.exoPlayer
        val config = manager.uiManager.uiManagerConfig
        val state = arrayOf("?", "IDLE", "BUFFERING", "READY", "ENDED")[player.playbackState]
        return "$state playing=${player.isPlaying} position=${player.currentPosition} ms " +
            "title=\"${config?.nowPlayingInfo?.title}\" display=${config?.displayType}"
    }

    /** JSON to the values Flutter's standard codec gives: a number with a point is a Double, one without an Int. */
    private fun decode(json: JsonElement): Any? = when {
        json.isJsonNull -> null
        json.isJsonObject -> json.asJsonObject.entrySet().associate { it.key to decode(it.value) }
        json.isJsonArray -> json.asJsonArray.map { decode(it) }
        json.asJsonPrimitive.isNumber -> json.asString.let { if ('.' in it) it.toDouble() else it.toInt() }
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        else -> json.asString
    }

    private object Reply : MethodChannel.Result {
        override fun success(result: Any?) = println("  reply: success $result")
        override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) =
            println("  reply: error $errorCode $errorMessage")
        override fun notImplemented() = println("  reply: not implemented")
    }

    companion object {
        private const val CHANNEL = "flutter_endeavour"
        private const val VIEW_TYPE = "rugbypass/flutter_endeavour_widget"
    }
}
