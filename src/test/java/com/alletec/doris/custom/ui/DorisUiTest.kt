/*
 * Builds the mobile and TV player UIs through DorisUiProviderFactory under Robolectric, sharing
 * one DorisViewModel and a host output that records every DorisViewEvent. mobileUi() makes its
 * root the activity's content and idles the main looper, so the views are laid out before
 * tapVideo() takes the centre of the player view. Tests change state through the view model's
 * sub-models, then check visibility, which components class is in place, and the recorded events
 * in their order.
 */
package com.alletec.doris.custom.ui

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.alletec.doris.custom.ui.view.DorisOutput
import com.alletec.doris.custom.ui.view.DorisViewEvent
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.mobile.MiniPlayerViewComponents
import com.alletec.doris.custom.ui.view.components.mobile.RegularPlayerViewComponents
import com.alletec.doris.custom.ui.view.components.tv.NakedTvPlayerViewComponents
import com.alletec.doris.custom.ui.view.components.tv.RegularTvPlayerViewComponents
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.service.ServiceContainer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DorisUiTest {
    private val events = mutableListOf<DorisViewEvent>()
    private val host = object : DorisOutput {
        override fun onViewEvent(event: DorisViewEvent) {
            events += event
        }
    }
    private val viewModel = DorisViewModel()
    /**
     * Taken through the full setup lifecycle, so views can be attached to a live window.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun mobileUi(): DorisUi {
        val ui = DorisUiProviderFactory.create(
            activity, viewModel = viewModel, serviceContainer = ServiceContainer.Builder().build(), output = host
        ).ui
        activity.setContentView(ui.rootView)
        // Runs the layout and posted work, so the views have sizes and their initial visibility.
        shadowOf(Looper.getMainLooper()).idle()
        return ui
    }

    private fun DorisUi.view(id: Int): View? = rootView.findViewById(id)

    /**
     * performClick returns true only when a click listener was attached and ran, so a button with
     * no listener fails here.
     */
    private fun DorisUi.click(id: Int) = assertTrue(view(id)!!.performClick())

    /**
     * A single tap in the middle of the video, where no button is.
     */
    private fun DorisUi.tapVideo() {
        // Idles first, so the player view has been laid out and its width and height are not zero.
        shadowOf(Looper.getMainLooper()).idle()
        val x = playerView.width / 2f
        val y = playerView.height / 2f
        // DOWN and UP share one timestamp at the centre, so the gesture has no movement and no
        // duration.
        val t = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0))
        }
        // Idles so that work posted by the tap, such as showing or hiding the bars, has run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun buttonTapsReachTheHostAsViewEvents() {
        val ui = mobileUi()
        // The bars start hidden; a tap on the video shows them.
        assertFalse(ui.view(R.id.button_settings)!!.isShown)
        ui.tapVideo()
        assertTrue(ui.view(R.id.button_settings)!!.isShown)
        assertTrue(ui.view(R.id.button_full_screen)!!.isShown)

        ui.click(R.id.button_settings)
        ui.click(R.id.button_full_screen)
        // The close button is reported as BackButtonTap.
        ui.click(R.id.button_close)
        // In MAX, the same full-screen button reports FullScreenOffButtonTap instead of
        // FullScreenOnButtonTap.
        viewModel.screenStateViewModel.setDisplayType(DisplayType.MAX)
        ui.click(R.id.button_full_screen)

        assertEquals(
            listOf(DorisViewEvent.SettingsButtonTap, DorisViewEvent.FullScreenOnButtonTap, DorisViewEvent.BackButtonTap),
            events.take(3)
        )
        assertEquals(DorisViewEvent.FullScreenOffButtonTap, events[3])

        // A second tap hides the bars again.
        ui.tapVideo()
        assertFalse(ui.view(R.id.button_settings)!!.isShown)
    }

    @Test
    fun togglesGateTheFullScreenAndCloseButtons() {
        val ui = mobileUi()
        ui.tapVideo()
        viewModel.togglesViewModel.hasFullScreen = false
        viewModel.togglesViewModel.isCloseButtonVisible = false
        // The flags take effect only after notifyChanged; with full screen off, the expand button
        // is hidden as well.
        viewModel.togglesViewModel.notifyChanged()
        assertEquals(View.GONE, ui.view(R.id.button_full_screen)!!.visibility)
        assertEquals(View.GONE, ui.view(R.id.button_close)!!.visibility)
        assertEquals(View.GONE, ui.view(R.id.button_expand)!!.visibility)
    }

    @Test
    fun miniPlayerRebuildsTheComponentsAndHidesTheAdFrame() {
        val ui = mobileUi()
        val playerView = ui.playerView as DorisMobilePlayerView
        val regular = playerView.components
        viewModel.screenStateViewModel.setDisplayType(DisplayType.MAX)
        // Moving to MAX keeps the same components instance; only the mini player swaps it.
        assertSame(regular, playerView.components)
        assertEquals(View.VISIBLE, playerView.adViewGroup.visibility)

        viewModel.screenStateViewModel.setDisplayType(DisplayType.MINIPLAYER)
        assertTrue(playerView.components is MiniPlayerViewComponents)
        assertEquals(View.GONE, playerView.adViewGroup.visibility)
        // The mini player set has no settings button at all, and its full-screen button is hidden.
        assertNull(ui.view(R.id.button_settings))
        assertEquals(View.GONE, ui.view(R.id.button_full_screen)!!.visibility)
        ui.tapVideo()
        ui.click(R.id.button_expand)
        assertEquals(DorisViewEvent.ExpandButtonTap, events.last())

        // Back to REGULAR, a new RegularPlayerViewComponents replaces the mini one and the ad
        // frame shows again.
        viewModel.screenStateViewModel.setDisplayType(DisplayType.REGULAR)
        assertTrue(playerView.components is RegularPlayerViewComponents)
        assertEquals(View.VISIBLE, playerView.adViewGroup.visibility)
        // The root keeps only the video frame, the player view and the ad frame.
        assertEquals(3, ui.rootView.childCount)
        // The tap's Controls state carries over to the new set.
        assertTrue(ui.view(R.id.button_settings)!!.isShown)
    }

    @Test
    fun tvUiBuildsForNakedAndRegular() {
        val sc = ServiceContainer.Builder().build()
        // Set on the view model before the provider is made, so the TV UI is built for this
        // display type.
        viewModel.screenStateViewModel.displayType = DisplayType.NAKED
        val naked = DorisUiProviderFactory.createTvUiProvider(activity, viewModel, sc, host).ui
        assertTrue(naked.playerView.components is NakedTvPlayerViewComponents)
        // The watermark sits just above the video frame.
        assertEquals(R.id.component_watermark_image, naked.rootView.getChildAt(1).id)

        viewModel.screenStateViewModel.displayType = DisplayType.REGULAR
        val regular = DorisUiProviderFactory.createTvUiProvider(activity, viewModel, sc, host).ui
        assertTrue(regular.playerView.components is RegularTvPlayerViewComponents)
        activity.setContentView(regular.rootView)
        shadowOf(Looper.getMainLooper()).idle()
        // Once attached and idled, the regular TV player view holds focus.
        assertTrue(regular.playerView.hasFocus())
    }
}
