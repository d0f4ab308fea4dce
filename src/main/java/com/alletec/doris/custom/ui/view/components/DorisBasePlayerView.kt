/*
 * Abstract player view that ties a components type T to the view model and forwards window attach
 * and detach to its plugins. Zoom is toggled by switching the aspect-ratio frame's resize mode
 * between ZOOM and FIT. The attach notice is posted and then re-checked, so plugins hear of it
 * only once attachment has settled.
 */
package com.alletec.doris.custom.ui.view.components

import com.alletec.doris.custom.ui.view.plugin.BaseViewPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

import androidx.media3.ui.AspectRatioFrameLayout

abstract class DorisBasePlayerView<T : BasePlayerViewComponents>(
    rootView: DorisCoordinatorLayout,
    protected val viewModel: DorisViewModel,
) : SimplePlayerView(rootView) {
    abstract var components: T
    abstract val plugins: BaseViewPlugins

    abstract fun createComponents(displayType: DisplayType): T
    abstract fun removeComponents()

    /**
     * True only when the mode is exactly ZOOM. FIT, or any other mode, reads as not zoomed.
     */
    val isZoomedIn: Boolean
        get() = aspectRatioFrameLayout.resizeMode == AspectRatioFrameLayout.RESIZE_MODE_ZOOM

    fun zoomIn() {
        aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }

    fun zoomOut() {
        aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Deferred so the view is fully attached before plugins are notified
        post {
            // The view can detach before the posted runnable runs. In that case
            // onSafeAttachedToWindow is skipped, but the detach callback still reaches the
            // plugins.
            if (isAttachedToWindow()) {
                onSafeAttachedToWindow()
            }
        }
    }

    /**
     * Plugins are notified only through this base body, so overrides call super first.
     */
    protected open fun onSafeAttachedToWindow() {
        plugins.onPlayerViewAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        plugins.onPlayerViewDetachedFromWindow()
    }
}
