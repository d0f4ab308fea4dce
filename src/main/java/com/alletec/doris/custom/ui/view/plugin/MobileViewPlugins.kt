package com.alletec.doris.custom.ui.view.plugin

import android.view.GestureDetector
import android.view.MotionEvent
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.plugin.viewstate.BaseViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileViewStateManager
import com.alletec.doris.custom.ui.view.plugin.viewstate.StateChangingEvent
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

class MobileViewPlugins(playerView: DorisMobilePlayerView, viewModel: DorisViewModel) : BaseViewPlugins() {

    override val stateManager = MobileViewStateManager(viewModel)

    val viewGestureManager = ViewGestureManager(playerView, stateManager)

    val viewTouchEventDispatcher = ViewTouchEventDispatcher()
}

/**
 * Sees only touches that no child button consumed; a single tap on the video is a user interaction.
 */
class ViewGestureManager(playerView: DorisMobilePlayerView, private val stateManager: BaseViewStateManager) {

    private val detector = GestureDetector(playerView.context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean =
            stateManager.onStateChangingEvent(StateChangingEvent.UserInteractionBegan)
    })

    fun onTouchEvent(event: MotionEvent?): Boolean = event != null && detector.onTouchEvent(event)
}

/**
 * Sees every touch before the children do. Nothing on mobile needs that yet, so it never consumes.
 */
class ViewTouchEventDispatcher {

    fun dispatchTouchEvent(event: MotionEvent): Boolean = false
}
