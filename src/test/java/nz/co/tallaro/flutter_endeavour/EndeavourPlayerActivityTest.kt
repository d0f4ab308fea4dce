/*
 * Tests the player activity that the plugin's playFullscreen call starts, built by Robolectric
 * from the intent that call produces. The tests check that playback starts at startAt, that the
 * same intent changes nothing while a new id reloads, that a manager created after destroy is
 * released, the full-screen and close buttons, picture-in-picture on leaving, and the player box's
 * size across rotation. The PlayerManager is read by reflection from the activity's private field,
 * and helpers from the plugin fixture handle setup and waiting.
 */
package nz.co.tallaro.flutter_endeavour

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.utils.ScreenUtils
import com.galrefen.sdk.android.PlayerManager
import com.galrefen.sdk.android.awaitMain
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import com.alletec.doris.custom.ui.R as UiR

@RunWith(RobolectricTestRunner::class)
class EndeavourPlayerActivityTest : PluginFixture() {

    /** Calls playFullscreen as Dart does (flags left out are absent) and gives the activity intent it started. */
    private fun playFullscreen(args: Map<String, Any?>): Intent {
        // The plugin call answers null, and the intent it started is read from the host's shadow.
        assertNull(call("playFullscreen", args))
        return shadowOf(host).nextStartedActivity
    }

    private fun open(id: String): ActivityController<EndeavourPlayerActivity> {
        init()
        return Robolectric.buildActivity(EndeavourPlayerActivity::class.java, playFullscreen(mapOf("id" to id))).setup()
    }

    /**
     * getDeclaredField looks only at the runtime class itself, not at its superclasses.
     */
    private fun Any.field(name: String): Any? = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this)

    private val EndeavourPlayerActivity.manager: PlayerManager
        get() = awaitMain { field("playerManager") as PlayerManager? }

    @Test
    fun playFullscreenStartsTheActivityPlayingFromStartAt() {
        init()
        // startAt's position is a double, in milliseconds, as Dart numbers arrive.
        val intent = playFullscreen(mapOf("id" to "101", "startAt" to mapOf("position" to 5000.0),
            "watchContext" to mapOf("contextType" to "playlist", "id" to "p1")))
        assertEquals(EndeavourPlayerActivity::class.java.name, intent.component!!.className)
        assertEquals("demo", intent.getStringExtra("galrefenRealm"))
        val manager = Robolectric.buildActivity(EndeavourPlayerActivity::class.java, intent).setup().get().manager
        manager.awaitPlaying("Harbour Lights")
        // The player has moved to at least 5000 ms, so playback began at startAt and not at zero.
        assertTrue(manager.player.exoDoris.exoPlayer.currentPosition >= 5000)
    }

    @Test
    fun sameIntentChangesNothingAndAnotherIdReloads() {
        init()
        val intent = playFullscreen(mapOf("id" to "101"))
        val controller = Robolectric.buildActivity(EndeavourPlayerActivity::class.java, intent).setup()
        val manager = controller.get().manager
        manager.awaitPlaying("Harbour Lights")
        val item = manager.player.exoDoris.exoPlayer.currentMediaItem

        // The same intent delivered again starts no load and keeps the very same media item
        // instance.
        controller.newIntent(intent)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(manager.uiManager.uiManagerConfig!!.isLoadingSource)
        assertSame(item, manager.player.exoDoris.exoPlayer.currentMediaItem)

        controller.newIntent(playFullscreen(mapOf("id" to "102")))
        manager.awaitPlaying("Harbour Lights: Dawn")
    }

    @Test
    fun aManagerCreatedAfterTheActivityIsDestroyedIsReleasedNotKept() {
        init()
        val io = TestScheduler()
        // IO work is held in the TestScheduler until triggerActions, so the manager can only be
        // created after the activity is destroyed.
        RxJavaPlugins.setIoSchedulerHandler { io }
        try {
            val controller = Robolectric.buildActivity(EndeavourPlayerActivity::class.java, playFullscreen(mapOf("id" to "101"))).setup()
            val sdk = controller.get().field("galrefenSdk")!!
            controller.destroy()
            io.triggerActions()
            val manager = awaitMain { sdk.field("playerManager") as PlayerManager? }
            // The destroyed activity keeps no manager, and the one the SDK made has no media
            // items.
            assertNull(controller.get().field("playerManager"))
            assertEquals(0, manager.player.exoDoris.exoPlayer.mediaItemCount)
        } finally {
            // Resetting restores the real IO scheduler for the tests that follow.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun fullScreenButtonsTurnThePlayerAndCloseFinishes() {
        val activity = open("101").get()
        val ui = activity.manager.uiManager.uiManagerConfig!!
        // performClick returns true only when a click listener ran.
        fun click(id: Int) = assertTrue(activity.findViewById<View>(id).performClick())

        // Each click toggles the mode: the first gives landscape and MAX, the second portrait and
        // REGULAR.
        click(UiR.id.button_full_screen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        assertEquals(DisplayType.MAX, ui.displayType)
        click(UiR.id.button_full_screen)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(DisplayType.REGULAR, ui.displayType)
        click(UiR.id.button_close)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun leavingTheActivityEntersPictureInPicture() {
        val controller = open("101")
        // Reading the manager waits until it exists, so picture-in-picture is entered with a
        // player in place.
        controller.get().manager
        controller.userLeaving()
        assertTrue(controller.get().isInPictureInPictureMode)
    }

    @Test
    fun rotationResizesThePlayerView() {
        val controller = open("101")
        val activity = controller.get()
        val ui = activity.manager.uiManager.uiManagerConfig!!
        val box = activity.findViewById<View>(R.id.endeavour_player_view)
        // In portrait the box is 16:9 of the screen width; a 1080 px wide screen gives 607 px,
        // since the division drops the fraction.
        assertEquals(ScreenUtils.getScreenWidth() * 9 / 16, box.layoutParams.height)

        // In landscape the box fills its parent and the player's display type becomes MAX.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange()
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, box.layoutParams.height)
        assertEquals(DisplayType.MAX, ui.displayType)

        RuntimeEnvironment.setQualifiers("+port")
        controller.configurationChange()
        assertEquals(ScreenUtils.getScreenWidth() * 9 / 16, box.layoutParams.height)
        assertEquals(DisplayType.REGULAR, ui.displayType)
    }
}
