package com.alletec.doris.custom.ui.view.components.mobile

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

/**
 * The same set as the mini player.
 */
class MinibarPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    adOverlayFrameLayout: ViewGroup?,
    overlay: BaseOverlay?,
    viewModel: DorisViewModel,
) : MiniPlayerViewComponents(rootView, parentView, contentView, adOverlayFrameLayout, overlay, viewModel)
