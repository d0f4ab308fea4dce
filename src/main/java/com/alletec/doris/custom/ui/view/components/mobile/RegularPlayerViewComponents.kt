/*
 * Builds the full mobile set: each view is added through addView, to parentView or a bar
 * container, and wrapped in its component before the components are listed. parentView's child
 * order sets drawing order, so the dim view is inserted at index 0 beneath the bars while the rest
 * are appended after them, leaving the external overlay drawn last.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.components.common.dim.DorisDimOverlayComponent
import com.alletec.doris.custom.ui.view.components.common.dim.DorisDimOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.DorisExternalOverlayComponent
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.DorisExternalOverlayView
import com.alletec.doris.custom.ui.view.components.mobile.nerdstats.DorisNerdStatsView
import com.alletec.doris.custom.ui.view.components.mobile.topbar.DorisTopBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.topbar.DorisTopBarView
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * REGULAR and MAX: dim layer, top bar, bottom bar, hidden nerd stats and the external overlay on
 * top, in that order.
 */
class RegularPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
    overlay: BaseOverlay?,
) : MobilePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout, overlay) {

    // Below the bars, which the base class added first.
    val dimOverlay =
        DorisDimOverlayComponent(addView(parentView, DorisDimOverlayView(parentView, viewModel), 0), viewModel.overlayViewModel)

    /**
     * Goes into the base's top container rather than parentView, so it sits wherever that
     * container is constrained.
     */
    val topBar = DorisTopBarComponent(addView(topBarContainer, DorisTopBarView(topBarContainer, viewModel)), viewModel)

    override val controls = createControls()

    /**
     * Added but left GONE and kept out of components, so nothing in this set shows or updates it.
     */
    val nerdStats = addView(parentView, DorisNerdStatsView(parentView, viewModel)).apply { visibility = View.GONE }

    /**
     * The only use of the constructor's overlay parameter in this class.
     */
    override val externalOverlay =
        DorisExternalOverlayComponent(addView(parentView, DorisExternalOverlayView(parentView, viewModel)), overlay)

    override val components: List<BaseComponent<*>> = listOf(dimOverlay, topBar, controls, externalOverlay)
}
