/*
 * Maps player events to view states for TV, on top of BaseViewStateManager. Unlike the mobile
 * manager it has no filtering setter and no view model, so each assignment below takes effect. A
 * tap only shows Controls from UiHidden rather than toggling.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

class TvViewStateManager : BaseViewStateManager() {

    override fun onStateChangingEvent(event: StateChangingEvent): Boolean {
        when (event) {
            // Events are matched by equality against the singleton objects. Anything unlisted,
            // including mobile events, falls to the else branch, keeps the state and returns
            // false.
            StateChangingEvent.Prepare -> state = ViewState.Preparing
            StateChangingEvent.HideUi -> state = ViewState.UiHidden
            StateChangingEvent.TapOnControl -> state = ViewState.Controls
            StateChangingEvent.Restart -> state = ViewState.Restart
            StateChangingEvent.UserInteractionBegan -> {
                if (state == ViewState.UiHidden) {
                    state = ViewState.Controls
                }
            }
            StateChangingEvent.UserInteractionEnd -> state = ViewState.UiHidden
            StateChangingEvent.Error -> state = ViewState.Error
            StateChangingEvent.SeekingStarted -> {
                state = ViewState.Seeking
            }
            StateChangingEvent.SeekingEnded -> {
                if (state != ViewState.Restart) {
                    state = ViewState.Controls
                }
            }
            StateChangingEvent.SettingsShown -> state = ViewState.UiHidden
            StateChangingEvent.SettingsDismissed -> {
                if (state == ViewState.UiHidden) {
                    state = ViewState.Controls
                }
            }
            // Both ad start and ad end hide the UI unless the state is Restart, and they are the
            // only events here that return true.
            StateChangingEvent.AdStarted,
            StateChangingEvent.AdEnded,
            -> {
                if (state != ViewState.Restart) {
                    state = ViewState.UiHidden
                }
                return true
            }
            TvStateChangingEvent.InformationDialogShown -> {
                state = ViewState.UiHidden
            }
            // Only reopens Controls if the UI is still hidden, so an Error set while the dialog
            // was open stays.
            TvStateChangingEvent.InformationDialogDismissed -> {
                if (state == ViewState.UiHidden) {
                    state = ViewState.Controls
                }
            }
            else -> {}
        }

        return false
    }
}
