package com.galrefen.sdk.android

import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.media3.common.Player
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.entity.DorisPlayerEvent
import com.alletec.doris.sourceresolver.ResolvableSource
import com.alletec.doris.sourceresolver.WatchContext
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.config.UserInterfaceConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GalrefenSdkTest {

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

                override fun onError(error: GalrefenSdkError) = throw error
            })
        return awaitMain { created }.also {
            activity.setContentView(FrameLayout(activity).apply { addView(it.uiManager.playerView) })
        }
    }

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
        awaitMain { player.playbackState.takeIf { it == Player.STATE_READY } }
        // The host plays a short item faster than real time, so it may already have ended when looked at.
        awaitMain { (player.isPlaying || player.playbackState == Player.STATE_ENDED).takeIf { it } }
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
        assertTrue(error.message!!.contains("404"))
    }

    @Test
    fun loadNearThePlaylistEndFetchesTheAdjacentPage() {
        val manager = create(UserInterfaceConfig.custom)
        load(manager, "107", WatchContext(WatchContext.ContextType.PLAYLIST, "p1"))
        val queue = awaitMain { playerEvents.filterIsInstance<DorisPlayerEvent.PlaylistChanged>().firstOrNull() }.queue
        // 104 is unavailable, so four items precede the current one; 108 follows it.
        assertEquals(listOf("102", "103", "105", "106", "107", "108"), queue.items.map { it.id })
        assertEquals(4, queue.headIndex)
        assertFalse(queue.hasPrevPage)
        assertFalse(queue.hasNextPage)
    }
}
