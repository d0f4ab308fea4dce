/*
 * Builds the TV component set for the NAKED display type. Its only addition is a watermark image
 * placed on the root view. Every other inherited slot keeps its EMPTY value.
 */
package com.alletec.doris.custom.ui.view.components.tv

import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.alletec.doris.custom.ui.R
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageComponent
import com.alletec.doris.custom.ui.view.components.common.watermark.DorisWatermarkImageView
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel

import androidx.media3.ui.AspectRatioFrameLayout

class NakedTvPlayerViewComponents(
    rootView: CoordinatorLayout,
    parentView: ConstraintLayout,
    contentView: AspectRatioFrameLayout,
    viewModel: DorisViewModel,
    adOverlayFrameLayout: ViewGroup?,
) : TvPlayerViewComponents(rootView, parentView, contentView, viewModel, adOverlayFrameLayout) {

    /**
     * This runs after the parent class's property initializers, so the watermarkImage assigned
     * here is not reset to EMPTY.
     */
    init {
        addWatermark()
    }

    private fun addWatermark() {
        val component =
            DorisWatermarkImageView(rootView, contentView, viewModel).apply {
                id = R.id.component_watermark_image
            }
        // Storing the wrapper in watermarkImage puts the watermark into the parent's components
        // list.
        this.watermarkImage = DorisWatermarkImageComponent(component)

        // The index-1 insert below requires rootView to already have at least one child, because
        // ViewGroup.addView rejects an index greater than its child count.
        val params =
            CoordinatorLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        // Insert at index 1 so the watermark sits directly above the first child of the root.
        rootView.addView(component, 1, params)
    }

}
