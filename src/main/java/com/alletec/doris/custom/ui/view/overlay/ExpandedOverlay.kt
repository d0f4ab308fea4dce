/*
 * Hosts two views: the side view on the right (left in RTL) at 30% of the overlay width, and the
 * bottom view along the bottom at its own height. show scales the content frame about its top
 * corner away from the panel, and both hide paths set the scale back to 1.
 */
package com.alletec.doris.custom.ui.view.overlay

import android.view.Gravity
import android.view.SurfaceView
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.media3.ui.AspectRatioFrameLayout
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView

/**
 * A side panel plus a bottom panel. While shown, the video is shrunk into the corner they leave
 * free; hiding restores it.
 */
class ExpandedOverlay(
    private val contentFrame: AspectRatioFrameLayout,
    surfaceView: SurfaceView,
    private val sideView: IOverlayContentView,
    bottomView: IOverlayContentView,
    private val isRtl: Boolean,
) : BaseOverlay(surfaceView.context) {
    init {
        addView(sideView.view, LayoutParams(MATCH_PARENT, MATCH_PARENT, if (isRtl) Gravity.LEFT else Gravity.RIGHT))
        addView(bottomView.view, LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Set before super.onMeasure so this pass measures the side view at the new width; a 1000
        // px overlay gives 300 px.
        sideView.view.layoutParams.width = (MeasureSpec.getSize(widthMeasureSpec) * SIDE_FRACTION).toInt()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun show(onShown: Runnable) {
        contentFrame.pivotX = if (isRtl) contentFrame.width.toFloat() else 0f
        contentFrame.pivotY = 0f
        // A scale of 0.7 on both axes, so a 1000 by 560 px frame draws as 700 by 392 px while its
        // layout size is unchanged.
        contentFrame.scaleX = 1 - SIDE_FRACTION
        contentFrame.scaleY = 1 - SIDE_FRACTION
        super.show(onShown)
    }

    override fun hide(onHidden: Runnable) {
        restoreVideo()
        super.hide(onHidden)
    }

    override fun hideImmediately(onHidden: Runnable) {
        restoreVideo()
        super.hideImmediately(onHidden)
    }

    private fun restoreVideo() {
        contentFrame.scaleX = 1f
        contentFrame.scaleY = 1f
    }

    companion object {
        private const val SIDE_FRACTION = 0.3f
    }
}
