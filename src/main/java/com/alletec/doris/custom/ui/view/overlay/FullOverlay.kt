/*
 * An overlay that fills itself with one host-supplied view at full width and height, taking its
 * context from that view.
 */
package com.alletec.doris.custom.ui.view.overlay

import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView

class FullOverlay(content: IOverlayContentView) : BaseOverlay(content.view.context) {
    init {
        addView(content.view, LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
}
