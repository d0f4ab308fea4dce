/*
 * Builds the player view for the current device: a TV player view when the parent's context
 * reports a TV, otherwise a mobile player view. Each variant takes the parent layout and view
 * model plus one extra dependency, so build drops whichever argument the chosen variant does not
 * use.
 */
package com.alletec.doris.custom.ui.view

import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.mobile.overlay.OverlayViewFactory
import com.alletec.doris.custom.ui.view.components.tv.DorisTvPlayerView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.utils.isTv

object DorisViewBuilder {
    /**
     * JvmStatic lets Java call build directly on DorisViewBuilder instead of through INSTANCE.
     */
    @JvmStatic
    fun build(
        parentView: DorisCoordinatorLayout,
        overlayViewFactory: OverlayViewFactory,
        externalViewProvider: ExternalViewProvider,
        viewModel: DorisViewModel,
    ): DorisBasePlayerView<*> {
        // The overlay factory is ignored on TV and the external view provider is ignored on
        // mobile.
        return if(parentView.context.isTv()) buildTvPlayerView(parentView, viewModel, externalViewProvider)
        else buildMobilePlayerView(parentView, viewModel, overlayViewFactory)
    }

    fun buildTvPlayerView(
        parentView: DorisCoordinatorLayout,
        viewModel: DorisViewModel,
        externalViewProvider: ExternalViewProvider
    ): DorisTvPlayerView {
        return DorisTvPlayerView(parentView, viewModel, externalViewProvider)
    }

    fun buildMobilePlayerView(
        parentView: DorisCoordinatorLayout,
        viewModel: DorisViewModel,
        overlayViewFactory: OverlayViewFactory
    ): DorisMobilePlayerView {
        return DorisMobilePlayerView(parentView, viewModel, overlayViewFactory)
    }
}
