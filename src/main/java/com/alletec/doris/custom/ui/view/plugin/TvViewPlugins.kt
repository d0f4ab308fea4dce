/*
 * Wires the TV helpers to one TvViewStateManager: focus loss sends HideUi, a key down sends
 * UserInteractionBegan, and each key event given to the timer restarts a 5 second delay that then
 * sends UserInteractionEnd. Detaching the player view cancels any pending delay.
 */
package com.alletec.doris.custom.ui.view.plugin

import android.view.KeyEvent
import android.view.View
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.plugin.viewstate.BaseViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent
import com.alletec.doris.custom.ui.view.plugin.viewstate.TvViewStateManager
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class TvViewPlugins(playerView: DorisTvPlayerView, viewModel: DorisViewModel) : BaseViewPlugins() {

    override val stateManager = TvViewStateManager()

    val viewFocusEventManager = ViewFocusEventManager(stateManager)

    val viewTimerManager = ViewTimerManager(playerView, stateManager)

    val viewKeyEventDispatcher = ViewKeyEventDispatcher(stateManager)

    override fun onPlayerViewDetachedFromWindow() {
        // Removes the posted hide, so it cannot fire after the view has left the window.
        viewTimerManager.stop()
    }
}

/**
 * Losing focus hides the UI.
 */
class ViewFocusEventManager(private val stateManager: BaseViewStateManager) {

    fun onFocusChange(view: View, hasFocus: Boolean) {
        if (!hasFocus) stateManager.onStateChangingEvent(StateChangingEvent.HideUi)
    }
}

/**
 * Each key event restarts the countdown after which the UI hides.
 */
class ViewTimerManager(private val view: View, private val stateManager: BaseViewStateManager) {

    private val hideUi = Runnable { stateManager.onStateChangingEvent(StateChangingEvent.UserInteractionEnd) }

    fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Cancels the pending hide before posting a new one, so during a burst of keys only the
        // last press sets the deadline.
        stop()
        view.postDelayed(hideUi, HIDE_DELAY_MS)
        // False, so the timer never consumes a key.
        return false
    }

    fun stop() {
        view.removeCallbacks(hideUi)
    }

    companion object {
        private const val HIDE_DELAY_MS = 5000L
    }
}

/**
 * A key press is a user interaction; no key is consumed, so normal dispatch still runs.
 */
class ViewKeyEventDispatcher(private val stateManager: BaseViewStateManager) {

    fun dispatchKeyEvent(event: KeyEvent): Boolean = false

    /**
     * Returns the state manager's answer, so the press counts as handled only when it returns
     * true.
     */
    fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        stateManager.onStateChangingEvent(StateChangingEvent.UserInteractionBegan)

    fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean = false
}
