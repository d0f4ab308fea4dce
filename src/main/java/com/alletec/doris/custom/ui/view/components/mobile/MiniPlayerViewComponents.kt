/*
 * A set holding only the bottom-bar controls: it builds them with the base's createControls and
 * lists them as its single component.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.components.common.base.BaseComponent
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * Only the bottom bar, whose expand button asks for the regular player.
 */
open class MiniPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    adOverlayFrameLayout: ViewGroup?,
    overlay: BaseOverlay?,
    viewModel: DorisViewModel,
) : MobilePlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout, overlay) {
    /**
     * Replaces the base's null; as a subclass initializer it runs after the base constructor has
     * added both bar containers, which createControls needs.
     */
    override val controls = createControls()

    override val components: List<BaseComponent<*>> = listOf(controls)
}
