/*
 * Turns player UI events into view states for the mobile player, on top of BaseViewStateManager.
 * onStateChangingEvent maps each event to a new state, often based on the current state, and
 * writes it through the state property. The overridden setter drops some writes: UiHidden while
 * casting with no ad playing, and Controls while a countdown is active. A dropped write leaves the
 * previous state in place, so the setter can veto any mapping below. The cast, ad and countdown
 * checks read the shared DorisViewModel at the moment of each write.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

import com.alletec.doris.chromecast.isActive
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import androidx.media3.common.util.Log

class MobileViewStateManager(
    private val viewModel: DorisViewModel
) : BaseViewStateManager() {

    /**
     * Every assignment in this class goes through this setter, so shouldIgnoreNewState is checked
     * before the base stores the value.
     */
    override var state: ViewState
        get() = super.state
        protected set(newState) {
            if (shouldIgnoreNewState(newState)) {
                Log.d(TAG, "Ignoring new state: $newState")
                return
            }

            super.state = newState
        }

    override fun onStateChangingEvent(event: StateChangingEvent): Boolean {
        when (event) {
            is StateChangingEvent.Prepare -> {
                state = ViewState.Preparing
            }
            is StateChangingEvent.HideUi -> state = ViewState.UiHidden
            is StateChangingEvent.TapOnControl -> {
                state = ViewState.Controls
            }
            is StateChangingEvent.Restart -> {
                state = ViewState.Restart
            }
            is StateChangingEvent.UserInteractionBegan -> {
                // Toggles the UI: from Controls or Playlist it hides, and from any other allowed
                // state (e.g. UiHidden or Seeking) it shows Controls. In Restart, Preparing, Error
                // and the two external overlays the event is ignored. While casting with no ad,
                // the setter drops the hide, so Controls stays up.
                val shouldIgnore = state.isOneOf(
                    ViewState.Restart,
                    ViewState.Preparing,
                    ViewState.Error,
                    MobileViewState.ExternalOverlay,
                    MobileViewState.ExternalLandscapeOverlay
                )

                if (!shouldIgnore) {
                    state = if (state.isOneOf(ViewState.Controls, ViewState.Playlist)) {
                        ViewState.UiHidden
                    } else {
                        ViewState.Controls
                    }
                }
            }
            is StateChangingEvent.UserInteractionEnd -> state = ViewState.UiHidden
            is StateChangingEvent.Error -> state = ViewState.Error
            is StateChangingEvent.SeekingStarted -> state = ViewState.Seeking
            is StateChangingEvent.SeekingEnded -> {
                if (state != ViewState.Restart) {
                    state = ViewState.Controls
                    // TODO don't show ui if other dialog is displayed (like audio or cc)
                }
            }
            is StateChangingEvent.SettingsShown -> state = ViewState.UiHidden
            is StateChangingEvent.SettingsDismissed -> {
                if (state == ViewState.UiHidden) {
                    state = ViewState.Controls
                }
            }
            is StateChangingEvent.AdStarted -> {
                // AdStarted and AdEnded never change Restart but still return true, as do the PiP,
                // cast and rotation events below; every other event returns false.
                if (state != ViewState.Restart) {
                    state = ViewState.UiHidden
                }
                return true
            }
            is StateChangingEvent.AdEnded -> {
                if (state != ViewState.Restart) {
                    // After an ad, casting shows Controls; otherwise the state becomes UiHidden,
                    // which the setter accepts because UiHidden is only dropped while casting.
                    state = if (isCastActive()) ViewState.Controls else ViewState.UiHidden
                }
                return true
            }
            is MobileStateChangingEvent.FastSeekingStarted -> {
                state = MobileViewState.FastSeeking
            }
            is MobileStateChangingEvent.FastSeekingEnded -> {
                if (state != ViewState.Restart) {
                    state = ViewState.Controls
                    // TODO don't show ui if other dialog is displayed (like audio or cc)
                }
            }
            is MobileStateChangingEvent.PlaylistDragged -> {
                // Uses the same blocked states as UserInteractionBegan, so the playlist cannot
                // open over Restart, Preparing, Error or an external overlay.
                val shouldIgnore = state.isOneOf(
                    ViewState.Restart,
                    ViewState.Preparing,
                    ViewState.Error,
                    MobileViewState.ExternalOverlay,
                    MobileViewState.ExternalLandscapeOverlay
                )

                if (!shouldIgnore) {
                    state = ViewState.Playlist
                }
            }
            is MobileStateChangingEvent.PlaylistCollapsed -> {
                // Only a collapse from Playlist changes state; in any other state it is a no-op.
                if (state == ViewState.Playlist) {
                    //TODO manage state when entering Pip
                    state = if (isCastActive()) ViewState.Controls else ViewState.UiHidden
                }
            }
            is MobileStateChangingEvent.EnterPictureInPicture,
            is MobileStateChangingEvent.ExitPictureInPicture,
            -> return true
            is MobileStateChangingEvent.CastConnected,
            is MobileStateChangingEvent.CastConnecting,
            -> {
                state = ViewState.Preparing
                return true
            }
            is MobileStateChangingEvent.CastPlaying -> {
                state = ViewState.Controls
                return true
            }
            is MobileStateChangingEvent.ExternalOverlayShown -> {
                state = MobileViewState.ExternalOverlay
            }
            is MobileStateChangingEvent.ExternalOverlayDismissed -> {
                state = if (isCastActive()) ViewState.Controls else ViewState.UiHidden
            }
            is MobileStateChangingEvent.ExternalLandscapeOverlayShown -> {
                state = MobileViewState.ExternalLandscapeOverlay
            }
            is MobileStateChangingEvent.ExternalLandscapeOverlayDismissed -> {
                state = if (isCastActive()) ViewState.Controls else ViewState.UiHidden
            }
            is MobileStateChangingEvent.Rotation -> {
                // Rotation only closes the landscape overlay; if casting with no ad, the setter
                // drops UiHidden and the overlay state stays.
                if (state == MobileViewState.ExternalLandscapeOverlay) {
                    state = ViewState.UiHidden
                }
                return true
            }
            is MobileStateChangingEvent.CountdownShown -> {
                state = MobileViewState.CountDown
            }
            is MobileStateChangingEvent.CountdownDismissed -> {
                // The countdown ends in Preparing, not in the state held before it.
                state = ViewState.Preparing
            }
            else -> {}
        }

        return false
    }

    /**
     * UiHidden is ignored only while casting with no ad playing, and Controls is ignored while the
     * countdown view model reports active. Every other state passes, e.g. Error is always applied.
     */
    private fun shouldIgnoreNewState(newState: ViewState): Boolean {
        return if (newState == ViewState.UiHidden) {
            isCastActive() && !viewModel.adsStateViewModel.isAdPlaying
        } else if (newState == ViewState.Controls) {
            viewModel.countdownStateViewModel.isActive
        } else {
            false
        }
    }

    /**
     * Delegates to isActive from the chromecast package, passing the view model's current cast
     * state.
     */
    private fun isCastActive(): Boolean {
        return isActive(viewModel.castStateViewModel.castState)
    }

    companion object {
        private val TAG = MobileViewStateManager::class.java.name
    }
}
