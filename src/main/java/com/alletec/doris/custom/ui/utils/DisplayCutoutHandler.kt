/*
 * Pads the top or bottom bar container sideways so its content clears a single display cutout
 * reported by the parent's window insets. handleDisplayCutouts finds which edge and side the
 * cutout sits on and changes one container's left or right padding, or resets both when no side
 * inset exists.
 */
package com.alletec.doris.custom.ui.utils

import android.view.View
import android.view.ViewGroup
import com.alletec.doris.utils.getMaximumWindowHeight
import com.alletec.doris.utils.resetHorizontalPadding

class DisplayCutoutHandler(
    private val view: View,
    private val topBarContainer: ViewGroup?,
    private val bottomBarContainer: ViewGroup?
) {
    fun handleDisplayCutouts() {
        // Both containers are required, since any branch below may pad either one.
        if(topBarContainer == null || bottomBarContainer == null) return
        val parentView = view.parent as? ViewGroup ?: return
        val displayCutout = parentView.rootWindowInsets?.displayCutout ?: return
        val boundingRects = displayCutout.boundingRects

        // Only exactly one cutout is handled; none or several leave all padding unchanged.
        if(boundingRects.isEmpty() || boundingRects.size > 1) return

        val rect = boundingRects[0]
        val maximumWindowHeight = view.context.getMaximumWindowHeight()
        // A cutout counts as top when its rectangle starts at y 0, and as bottom when it ends at
        // the maximum window height.
        val isTop = rect.top == 0
        val isBottom = rect.bottom == maximumWindowHeight
        val left = displayCutout.safeInsetLeft
        val right = displayCutout.safeInsetRight
        val topLeft = left > 0 && isTop
        val topRight = right > 0 && isTop
        val bottomLeft = left > 0 && isBottom
        val bottomRight = right > 0 && isBottom

        if(left == 0 && right == 0) {
            bottomBarContainer.resetHorizontalPadding()
            topBarContainer.resetHorizontalPadding()
        } else if(topLeft) {
            topBarContainer.setPadding(left, topBarContainer.paddingTop, topBarContainer.paddingRight, topBarContainer.paddingBottom)
        } else if(topRight) {
            topBarContainer.setPadding(topBarContainer.paddingLeft, topBarContainer.paddingTop, right, topBarContainer.paddingBottom)
        } else if(bottomLeft) {
            bottomBarContainer.setPadding(left, bottomBarContainer.paddingTop, bottomBarContainer.paddingRight, bottomBarContainer.paddingBottom)
        } else if(bottomRight) {
            bottomBarContainer.setPadding(bottomBarContainer.paddingLeft, bottomBarContainer.paddingTop, right, bottomBarContainer.paddingBottom)
        }
    }
}
