/*
 * Runs GalrefenSdk against a local platform API server started in a field and stopped in tearDown,
 * with a fixed auth token. create() waits through awaitMain for the asynchronous PlayerManager,
 * then puts its player view into the activity. load() sends a ResolvableSource, with an optional
 * watch context, and stores any reported error in loadError. Tests cover playback with the catalog
 * title, an unknown id reported as 404, playlist queues with their paging flags, and autoplay
 * moving through a queue page by page.
 */
package com.galrefen.sdk.android

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.media3.common.Player
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.config.UserInterfaceConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import standin.platformapi.PlatformApiServer

@RunWith(RobolectricTestRunner::class)
class GalrefenSdkTest {

    /**
     * JUnit makes a new instance per test, so each test gets its own server, and startApiStandIn
     * points the SDK's base URL property at it.
     */
    private val server = startApiStandIn()
    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private val playerEvents = mutableListOf<DorisPlayerEvent>()
    private val output = object : DorisOutput {
        override fun onViewEvent(event: DorisViewEvent) {}

        override fun onPlayerEvent(event: DorisPlayerEvent) {
            playerEvents += event
        }
    }

    @After
    fun tearDown() = server.stop()

    private fun create(uiConfig: UserInterfaceConfig): PlayerManager {
        val config = GalrefenSdkConfig.Builder().setApiConfig(apiConfig())
            .setAuthManager(TestAuthManager("demo-token")).build()
        var created: PlayerManager? = null
        GalrefenSdk(activity, config).createPlayerManager(activity, uiConfig = uiConfig, output = output,
            result = object : GalrefenSdk.Result {
                override fun onSuccess(playerManager: PlayerManager) {
                    created = playerManager
                }

                // Rethrows the SDK error rather than returning a result.
                override fun onError(error: GalrefenSdkError) = throw error
            })
        // Waits for onSuccess, then wraps the player view in a FrameLayout set as content so it is
        // attached to the window.
        return awaitMain { created }.also {
            activity.setContentView(FrameLayout(activity).apply { addView(it.uiManager.playerView) })
        }
    }

    /**
     * Null until the load listener reports an error.
     */
    private var loadError: GalrefenSdkError? = null

    private fun load(manager: PlayerManager, id: String, watchContext: WatchContext? = null) {
        val source = ResolvableSource.Builder().setId(id).setIsLive(false)
        watchContext?.let { source.watchContextList = listOf(it) }
        manager.load(source.build(), object : PlayerManager.Listener {
            override fun onError(error: GalrefenSdkError) {
                loadError = error
            }
        })
    }

    @Test
    fun defaultUiPlaysACatalogItemWithItsTitle() {
        val manager = create(UserInterfaceConfig.default)
        assertTrue(manager.uiManager.playerView.isAttachedToWindow)
        load(manager, "101")
        val player = manager.player.exoDoris.exoPlayer
        // takeIf gives null until the player is ready, and awaitMain keeps running until a value
        // is not null.
        awaitMain { player.playbackState.takeIf { it == Player.STATE_READY } }
        // The host plays a short item faster than real time, so it may already have ended when looked at.
        awaitMain { (player.isPlaying || player.playbackState == Player.STATE_ENDED).takeIf { it } }
        // The default UI has a config; the custom UI has none, as the next test checks.
        val config = manager.uiManager.uiManagerConfig!!
        assertEquals("Harbour Lights", config.nowPlayingInfo.title)
        assertFalse(config.isLoadingSource)

        manager.pause()
        assertFalse(player.isPlaying)
        assertNull(loadError)
    }

    @Test
    fun customUiReportsAnUnknownIdAsError() {
        val manager = create(UserInterfaceConfig.custom)
        assertNull(manager.uiManager.uiManagerConfig)
        load(manager, "999")
        val error = awaitMain { loadError }
        // The unknown id fails through the listener, and the message carries the 404 status.
        assertTrue(error.message!!.contains("404"))
    }

    @Test
    fun loadNearThePlaylistEndFetchesTheAdjacentPage() {
        val manager = create(UserInterfaceConfig.custom)
        load(manager, "107", WatchContext(WatchContext.ContextType.PLAYLIST, "p1"))
        val queue = awaitMain { playerEvents.filterIsInstance<DorisPlayerEvent.PlaylistChanged>().firstOrNull() }.queue
        // 104 is unavailable, so four items precede the current one; 108 follows it.
        assertEquals(listOf("102", "103", "105", "106", "107", "108"), queue.items.map { it.id })
        // headIndex 4 is the position of "107" in the list.
        assertEquals(4, queue.headIndex)
        // The preceding page is full (104 counts though unavailable); nothing follows 108.
        assertTrue(queue.hasPrevPage)
        assertFalse(queue.hasNextPage)
    }

    /** Points the SDK at a catalog whose playlist "q" holds one-second items q1…q9, q3 unavailable. */
    private fun startShortPlaylist(): PlatformApiServer {
        // Reads the default catalog and replaces only its items array.
        val catalog = Gson().fromJson(File(PlatformApiServer.DEFAULT_CATALOG).readText(), JsonObject::class.java)
        catalog.add("items", JsonArray().apply {
            for (i in 1..9) add(JsonParser.parseString(
                """{"id": "q$i", "title": "Q$i", "duration": 1, "available": ${i != 3}, "contexts": {"playlist": ["q"]}}"""))
        })
        // The temporary catalog is deleted when the JVM exits.
        val file = File.createTempFile("catalog", ".json").apply { deleteOnExit(); writeText(catalog.toString()) }
        // Port 0 takes a free port; the base URL property now points here, over the one set in the
        // field.
        return PlatformApiServer(file, 0).also { System.setProperty(ApiConfig.BASE_URL_PROPERTY, it.baseUrl()) }
    }

    @Test
    fun anEndedPlaylistItemPlaysOnThroughTheQueueWhileAutoplayIsOn() {
        val shortPlaylist = startShortPlaylist()
        val manager = create(UserInterfaceConfig.default)
        val queueService = manager.player.queueService!!
        // Autoplay is turned off first, so the ended item must not move on.
        queueService.setAutoPlayEnabled(false)
        load(manager, "q2", WatchContext(WatchContext.ContextType.PLAYLIST, "q"))
        val player = manager.player.exoDoris.exoPlayer
        val playlistChanges = { playerEvents.filterIsInstance<DorisPlayerEvent.PlaylistChanged>() }
        awaitMain { (player.playbackState == Player.STATE_ENDED && playlistChanges().isNotEmpty()).takeIf { it } }
        // Keeps running the looper for one more real second to show that the player stays on q2.
        val end = System.currentTimeMillis() + 1_000
        awaitMain { (System.currentTimeMillis() > end).takeIf { it } }
        assertEquals("q2", player.currentMediaItem?.mediaId)
        assertEquals(Player.STATE_ENDED, player.playbackState)

        queueService.setAutoPlayEnabled(true)
        // With autoplay on, seeking to 0 replays q2, and on ending it moves on through the queue.
        manager.player.exoDoris.seekTo(0)
        // The page after q2 is q3…q7 with q3 unavailable; at q5 the next page (to q9) is fetched.
        awaitMain { (player.currentMediaItem?.mediaId == "q9" && player.playbackState == Player.STATE_ENDED).takeIf { it } }
        // The final queue holds q1 to q9 without the unavailable q3.
        assertEquals(listOf("q1", "q2", "q4", "q5", "q6", "q7", "q8", "q9"), playlistChanges().last().queue.items.map { it.id })
        assertEquals("Q9", manager.uiManager.uiManagerConfig!!.nowPlayingInfo.title)
        // Stops the extra server; the one from the field is stopped in tearDown.
        shortPlaylist.stop()
    }
}
