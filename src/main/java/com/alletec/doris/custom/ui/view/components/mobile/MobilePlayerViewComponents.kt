/*
 * Base of the mobile component sets. Its constructor adds a top and a bottom FrameLayout to
 * parentView; subclasses then build views into those bars or into parentView through addView, wrap
 * them in components, and override controls and externalOverlay. Because Kotlin runs this class's
 * initializers before a subclass's, both bar containers exist whenever a subclass calls
 * createControls. By default externalOverlay is an Input object that overrides nothing.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.BasePlayerViewComponents
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisControlsComponent
import com.alletec.doris.custom.ui.view.components.mobile.controls.DorisControlsView
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base.IExternalOverlayComponent
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Every set has a top and a bottom bar container in the player view, empty or not, since the
 * cutout handler pads them.
 */
abstract class MobilePlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
    overlay: BaseOverlay?,
) : BasePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout) {

    open val externalOverlay: IExternalOverlayComponent.Input = object : IExternalOverlayComponent.Input {}

    /**
     * The bottom bar's buttons; null in a set without them.
     */
    open val controls: DorisControlsComponent? = null

    /**
     * Added first, so it comes before the bottom bar and every subclass view in parentView's child
     * order.
     */
    val topBarContainer: ViewGroup = addBar(isTop = true)

    val bottomBarContainer: ViewGroup = addBar(isTop = false)

    fun setBaseOverlay(overlay: BaseOverlay?) {}

    protected fun createControls() =
        DorisControlsComponent(addView(bottomBarContainer, DorisControlsView(bottomBarContainer, viewModel)))

    /**
     * An index of -1 appends; the view fills the container on both axes and is returned so the
     * caller can hand it straight to its component.
     */
    protected fun <V : View> addView(container: ViewGroup, view: V, index: Int = -1): V {
        container.addView(view, index, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        return view
    }

    private fun addBar(isTop: Boolean): ViewGroup {
        val bar = FrameLayout(parentView.context)
        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
        // Each bar gets a single vertical constraint, so with full width and WRAP_CONTENT height
        // it hugs either the top or the bottom edge.
        if (isTop) params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        else params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        parentView.addView(bar, params)
        return bar
    }
}
