package nz.co.tallaro.flutter_endeavour

import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.Player
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.awaitMain
import com.galrefen.sdk.android.startApiStandIn
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.InMemoryBinaryMessenger
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.InMemoryPlatformViewRegistry
import io.flutter.plugin.platform.PlatformView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The host's part: the API stand-in, a host activity, and the plugin attached as the engine would. */
abstract class PluginFixture {
    /**
     * Started when the fixture is built; JUnit builds a new instance for each test, so each test
     * has its own server, stopped in stopServer.
     */
    private val server = startApiStandIn()
    protected val messenger = InMemoryBinaryMessenger()
    private val registry = InMemoryPlatformViewRegistry()
    protected val plugin = FlutterEndeavourPlugin()
    /**
     * setup() takes the activity through create, start and resume, so views added to its content
     * are attached to a window.
     */
    protected val host: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val content = FrameLayout(host)

    @Before
    fun attach() {
        FlutterEndeavourPlugin.sdkConfig = null
        EndeavourPlayerFragment.activeFragments.clear()
        host.setContentView(content)
        plugin.onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(host.application, messenger, registry))
        plugin.onAttachedToActivity(ActivityPluginBinding { host })
        // Plays the Dart side: getEndeavourAuthToken answers demo-token, and any other call from
        // the plugin gets notImplemented.
        messenger.setDartHandler(CHANNEL) { call, result ->
            if (call.method == "getEndeavourAuthToken") result.success("demo-token") else result.notImplemented()
        }
    }

    @After
    fun stopServer() = server.stop()

    /** Sends a call as Dart does; gives the success value, "error CODE" or "notImplemented". */
    protected fun call(method: String, args: Any? = null): Any? {
        // Stays "no reply" when no answer arrives while send runs; an answer given later is not
        // seen by this method.
        var reply: Any? = "no reply"
        messenger.send(CHANNEL, method, args, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(code: String, message: String?, details: Any?) { reply = "error $code" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    protected fun init() =
        assertNull(call("init", mapOf("realm" to "demo", "apiKey" to "demo-api-key", "environment" to "production")))

    /** Creates an embedded view as the engine does and places it in the host in the same turn. */
    protected fun createView(viewId: Int, sourceId: String): PlatformView =
        registry.getFactory("rugbypass/flutter_endeavour_widget")
            .create(host, viewId, mapOf("sourceId" to sourceId)).also { content.addView(it.view) }

    protected fun PlayerManager.awaitPlaying(title: String) {
        // The title is awaited first so that, after a load, the previous item's playing state is
        // not taken for the new one's.
        awaitMain { uiManager.uiManagerConfig?.nowPlayingInfo?.title?.takeIf { it == title } }
        // The host plays a short item faster than real time, so it may already have ended when looked at.
        awaitMain { player.exoDoris.exoPlayer.run { isPlaying || playbackState == Player.STATE_ENDED }.takeIf { it } }
    }

    companion object {
        const val CHANNEL = "flutter_endeavour"
    }
}

@RunWith(RobolectricTestRunner::class)
class FlutterEndeavourPluginTest : PluginFixture() {

    @Test
    fun initStoresTheConfigAndRefusesABlankRealm() {
        init()
        val config = FlutterEndeavourPlugin.sdkConfig!!
        assertEquals("demo", config.apiConfig.realm)
        assertEquals("demo-api-key", config.apiConfig.apiKey)
        assertSame(plugin.authManager, config.authManager)

        // A realm of only a space counts as blank; the refused call leaves the earlier config in
        // place, checked by identity.
        val blank = mapOf("realm" to " ", "apiKey" to "k", "environment" to "production")
        assertEquals("error INVALID_ARGUMENTS", call("init", blank))
        assertSame(config, FlutterEndeavourPlugin.sdkConfig)
    }

    @Test
    fun embeddedViewPlaysItsSourceAndFollowsTheChannel() {
        init()
        createView(1, "101")
        // The fragment is registered under the view id, but its player manager appears only later,
        // so it is awaited.
        val manager = awaitMain { EndeavourPlayerFragment.getInstance(1)?.endeavourPlayerManager }
        manager.awaitPlaying("Harbour Lights")
        assertTrue(manager.uiManager.playerView.isAttachedToWindow)

        assertNull(call("load", mapOf("viewId" to 1, "id" to "102")))
        manager.awaitPlaying("Harbour Lights: Dawn")
        val exo = manager.player.exoDoris.exoPlayer
        // playWhenReady changes as soon as the call returns, unlike isPlaying, which also depends
        // on buffering.
        assertNull(call("pause", mapOf("viewId" to 1)))
        assertFalse(exo.playWhenReady)
        assertNull(call("play", mapOf("viewId" to 1)))
        assertTrue(exo.playWhenReady)

        val ui = manager.uiManager.uiManagerConfig!!
        assertNull(call("toggleFullscreen", mapOf("viewId" to 1)))
        assertEquals(DisplayType.MAX, ui.displayType)
        call("toggleFullscreen", mapOf("viewId" to 1))
        assertEquals(DisplayType.REGULAR, ui.displayType)
        // A third toggle goes back to MAX so that toggleCollapseFullscreen has a fullscreen to
        // collapse, which ends in REGULAR.
        call("toggleFullscreen", mapOf("viewId" to 1))
        assertNull(call("toggleCollapseFullscreen", mapOf("viewId" to 1)))
        assertEquals(DisplayType.REGULAR, ui.displayType)

        assertNull(call("unload", mapOf("viewId" to 1)))
        assertEquals(Player.STATE_IDLE, exo.playbackState)
        assertEquals(0, exo.mediaItemCount)
        assertEquals("error INVALID_ARGS", call("play", emptyMap<String, Any>()))
    }

    @Test
    fun disposeRemovesTheFragmentAndStopsItsPlayer() {
        init()
        val view = createView(2, "103")
        val fragment = EndeavourPlayerFragment.getInstance(2)!!
        val manager = awaitMain { fragment.endeavourPlayerManager }
        manager.awaitPlaying("Tide Tables")

        assertNull(call("dispose", mapOf("viewId" to 2)))
        // The engine disposes the platform view after the dispose call; idling the main looper
        // then runs any work either of them posted.
        view.dispose()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(EndeavourPlayerFragment.getInstance(2))
        // FLNativeView keeps its own map of fragments in a private static field, read by
        // reflection; get(null) works because the field is static.
        val viewFragments = FLNativeView::class.java.getDeclaredField("activeFragments").apply { isAccessible = true }
        assertFalse((viewFragments.get(null) as Map<*, *>).containsKey(2))
        assertFalse(fragment.isAdded)
        assertEquals(Player.STATE_IDLE, manager.player.exoDoris.exoPlayer.playbackState)
    }

    @Test
    fun playFullscreenWithoutActivityAnswersMissingActivity() {
        init()
        // With no activity bound, playFullscreen answers MISSING_ACTIVITY and no activity is
        // started.
        plugin.onDetachedFromActivity()
        assertEquals("error MISSING_ACTIVITY", call("playFullscreen", mapOf("id" to "101")))
        assertNull(shadowOf(host).nextStartedActivity)
    }

    @Test
    fun authManagerGivesDartsTokenAndNullOnError() {
        init()
        // Replaces the fixture's handler: token requests get t1 and every other call gets an
        // error, which the refresh callback is expected to see as null.
        messenger.setDartHandler(CHANNEL) { call, result ->
            if (call.method == "getEndeavourAuthToken") result.success("t1") else result.error("E", "no token", null)
        }
        val tokens = mutableListOf<String?>()
        plugin.authManager.getAuthToken { tokens += it }
        // Callbacks may come after getAuthToken returns, so the list is awaited until it holds one
        // token, then two.
        awaitMain { tokens.firstOrNull() }
        plugin.authManager.getRefreshToken { tokens += it }
        awaitMain { tokens.takeIf { it.size == 2 } }
        assertEquals(listOf("t1", null), tokens)
    }

    @Test
    fun platformVersionAndUnknownMethods() {
        assertEquals("Android 15", call("getPlatformVersion"))
        assertEquals("notImplemented", call("seek"))
    }
}
