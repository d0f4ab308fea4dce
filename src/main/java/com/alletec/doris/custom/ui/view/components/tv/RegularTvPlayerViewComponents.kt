package com.alletec.doris.custom.ui.view.components.tv

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alletec.doris.custom.ui.view.ExternalViewProvider
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Component set for every TV display type except NAKED. No TV component is written yet, so every
 * slot keeps its EMPTY placeholder.
 */
class RegularTvPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
    externalViewProvider: ExternalViewProvider,
) : TvPlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout)
