/*
 * Sends state-changing events to MobileViewStateManager and checks three results: the Boolean each
 * call returns, the state afterwards, and the states passed to onStateChangedListener. Flags on
 * the shared DorisViewModel, such as cast state, ad playing and an active countdown, are set
 * directly between events and change which moves the manager allows.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.google.android.gms.cast.framework.CastState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MobileViewStateManagerTest {
    private val viewModel = DorisViewModel()
    private val manager = MobileViewStateManager(viewModel)
    private val changes = mutableListOf<ViewState>()

    init {
        // Set in init, so it captures changes from the first event of every test.
        manager.onStateChangedListener = { changes += it }
    }

    private fun send(event: StateChangingEvent) = manager.onStateChangingEvent(event)

    @Test
    fun castKeepsTheUiUnlessAnAdPlays() {
        send(StateChangingEvent.TapOnControl)
        viewModel.castStateViewModel.castState = CastState.CONNECTED
        send(StateChangingEvent.HideUi)
        assertEquals(ViewState.Controls, manager.state)

        viewModel.adsStateViewModel.isAdPlaying = true
        assertTrue(send(StateChangingEvent.AdStarted))
        assertEquals(ViewState.UiHidden, manager.state)
        viewModel.adsStateViewModel.isAdPlaying = false
        // The ad flag is cleared before AdEnded, and the state returns to Controls.
        assertTrue(send(StateChangingEvent.AdEnded))
        assertEquals(ViewState.Controls, manager.state)

        assertTrue(send(MobileStateChangingEvent.CastConnecting))
        assertEquals(ViewState.Preparing, manager.state)
        // Each change is reported once: refused ones are not.
        assertEquals(listOf(ViewState.Controls, ViewState.UiHidden, ViewState.Controls, ViewState.Preparing), changes)
    }

    @Test
    fun adsDoNotLeaveRestart() {
        // Restart is entered, and neither ad event moves the state away from it.
        send(StateChangingEvent.Restart)
        assertTrue(send(StateChangingEvent.AdStarted))
        assertTrue(send(StateChangingEvent.AdEnded))
        assertEquals(ViewState.Restart, manager.state)
    }

    @Test
    fun pictureInPictureKeepsTheStateAndRotationOnlyLeavesTheLandscapeOverlay() {
        send(MobileStateChangingEvent.ExternalLandscapeOverlayShown)
        // Entering and leaving picture-in-picture both return true and bring back
        // ExternalLandscapeOverlay.
        assertTrue(send(MobileStateChangingEvent.EnterPictureInPicture))
        assertTrue(send(MobileStateChangingEvent.ExitPictureInPicture))
        assertEquals(MobileViewState.ExternalLandscapeOverlay, manager.state)

        // Rotation moves ExternalLandscapeOverlay to UiHidden, but from Controls it returns true
        // and leaves Controls in place.
        assertTrue(send(MobileStateChangingEvent.Rotation))
        assertEquals(ViewState.UiHidden, manager.state)
        send(StateChangingEvent.TapOnControl)
        assertTrue(send(MobileStateChangingEvent.Rotation))
        assertEquals(ViewState.Controls, manager.state)
    }

    @Test
    fun tapsToggleControlsOutsideBlockingStates() {
        // Returns false, and the state reads Controls afterwards; a second interaction changes it
        // to UiHidden.
        assertFalse(send(StateChangingEvent.UserInteractionBegan))
        assertEquals(ViewState.Controls, manager.state)
        send(StateChangingEvent.UserInteractionBegan)
        assertEquals(ViewState.UiHidden, manager.state)

        send(MobileStateChangingEvent.ExternalOverlayShown)
        // ExternalOverlay does not respond to interaction, so the state stays.
        send(StateChangingEvent.UserInteractionBegan)
        assertEquals(MobileViewState.ExternalOverlay, manager.state)

        // An active countdown refuses Controls.
        send(StateChangingEvent.Prepare)
        // Marks a countdown active, so SeekingEnded cannot bring Controls and Preparing remains.
        viewModel.countdownStateViewModel.update(true, 0L)
        send(StateChangingEvent.SeekingEnded)
        assertEquals(ViewState.Preparing, manager.state)
    }
}
