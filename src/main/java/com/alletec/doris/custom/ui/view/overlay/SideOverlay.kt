/*
 * Hosts one content view pinned to a side and sets its width on each measure pass to widthFraction
 * of the width this overlay is given.
 */
package com.alletec.doris.custom.ui.view.overlay

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView

/**
 * A panel at the end edge (the start edge when RTL), widthFraction of the overlay's width.
 */
class SideOverlay(
    private val content: IOverlayContentView,
    private val widthFraction: Float,
    isRtl: Boolean,
) : BaseOverlay(content.view.context) {
    init {
        addView(content.view, LayoutParams(MATCH_PARENT, MATCH_PARENT, if (isRtl) Gravity.LEFT else Gravity.RIGHT))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Set before super.onMeasure, so this pass uses it; widthFraction 0.25 on 800 px gives
        // 200, and toInt drops any fraction.
        content.view.layoutParams.width = (MeasureSpec.getSize(widthMeasureSpec) * widthFraction).toInt()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
