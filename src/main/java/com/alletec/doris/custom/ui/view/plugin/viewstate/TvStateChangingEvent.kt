/*
 * Adds the TV-only information dialog events, which TvViewStateManager handles like the settings
 * events.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

sealed interface TvStateChangingEvent : StateChangingEvent {

    object InformationDialogShown : TvStateChangingEvent
    object InformationDialogDismissed : TvStateChangingEvent
}
