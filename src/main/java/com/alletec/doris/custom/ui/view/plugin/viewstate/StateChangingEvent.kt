/*
 * Declares the events shared by both view state managers, which map each one to a ViewState;
 * because the interface is sealed, direct subtypes such as TvStateChangingEvent must sit in this
 * module and package.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

sealed interface StateChangingEvent {

    object Prepare : StateChangingEvent

    object HideUi : StateChangingEvent
    object TapOnControl : StateChangingEvent
    object Restart : StateChangingEvent
    object UserInteractionBegan : StateChangingEvent
    object UserInteractionEnd : StateChangingEvent
    object Error : StateChangingEvent
    object SeekingStarted : StateChangingEvent
    object SeekingEnded : StateChangingEvent
    object SettingsShown : StateChangingEvent
    object SettingsDismissed : StateChangingEvent
    object AdStarted : StateChangingEvent
    object AdEnded : StateChangingEvent
}
