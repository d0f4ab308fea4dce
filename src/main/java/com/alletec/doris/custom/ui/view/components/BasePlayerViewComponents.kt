/*
 * Holds a set of player UI components and passes each video type or display type change on to
 * every one of them. The ad overlay frame is shown only in REGULAR or MAX display. Subclasses
 * supply the components list. removeAllViews strips the root layout of everything except the three
 * player frames, then empties the parent frame.
 */
package com.alletec.doris.custom.ui.view.components

import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.entity.VideoType

import androidx.media3.ui.AspectRatioFrameLayout

abstract class BasePlayerViewComponents(
    protected val rootView: CoordinatorLayout,
    protected val parentView: ConstraintLayout,
    protected val contentView: AspectRatioFrameLayout,
    protected val viewModel: DorisViewModel,
    protected val adOverlayFrameLayout: ViewGroup?,
) {
    protected abstract val components: List<BaseComponent<*>>

    open fun onVideoTypeChanged(videoType: VideoType) {
        components.forEach { component: BaseComponent<*> ->
            component.onVideoTypeChanged(
                videoType
            )
        }
    }

    open fun onDisplayTypeChanged(newDisplayType: DisplayType) {
        // A null ad frame is skipped. MINIBAR, for example, is in neither REGULAR nor MAX, so it
        // gives GONE, while MAX gives VISIBLE.
        adOverlayFrameLayout?.visibility =
            if (newDisplayType in listOf(DisplayType.REGULAR, DisplayType.MAX)) View.VISIBLE else View.GONE
        components.forEach { component: BaseComponent<*> ->
            component.onDisplayTypeChanged(
                newDisplayType
            )
        }
    }

    open fun onTogglesViewModelChanged() {}

    fun removeAllViews() {
        // Keeps the player's own frames in the root view and clears everything else
        for (i in rootView.childCount - 1 downTo 0) {
            val childView = rootView.getChildAt(i)

            // Comparison is by identity, so only these exact instances survive. A null
            // adOverlayFrameLayout never matches a child, so it protects nothing.
            if (childView !== parentView && childView !== contentView && childView !== adOverlayFrameLayout) {
                rootView.removeViewAt(i)
            }
        }

        // parentView itself stays attached to the root, and only its children are cleared.
        parentView.removeAllViews()
    }

    /**
     * Read from screen state on every access rather than cached, so it follows RTL changes.
     */
    val activeLayoutDirection: Int
        get() = (if (viewModel.screenStateViewModel
                .isLayoutDirectionRtl
        ) View.LAYOUT_DIRECTION_RTL else View.LAYOUT_DIRECTION_LTR)
}
