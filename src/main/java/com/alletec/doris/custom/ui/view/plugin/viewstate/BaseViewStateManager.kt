package com.alletec.doris.custom.ui.view.plugin.viewstate

/**
 * Starts with the UI hidden. The listener hears each change of state, not repeated assignments.
 */
abstract class BaseViewStateManager {

    var onStateChangedListener: ((ViewState) -> Unit)? = null

    open var state: ViewState = ViewState.UiHidden
        protected set(newState) {
            if (field != newState) {
                field = newState
                onStateChangedListener?.invoke(newState)
            }
        }

    abstract fun onStateChangingEvent(event: StateChangingEvent): Boolean
}
