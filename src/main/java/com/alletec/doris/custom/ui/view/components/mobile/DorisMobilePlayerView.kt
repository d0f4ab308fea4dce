/*
 * Mobile player view that builds a components set for the current display type at construction. It
 * forwards touches and configuration changes to its plugins and keeps an overlay in step with the
 * view model's overlay config. On safe attach it applies the current config, then subscribes to
 * changes. It also builds a cutout handler from the components' top and bottom bars and re-runs it
 * on every window-insets pass. Detach unsubscribes and clears the insets listener.
 */
package com.alletec.doris.custom.ui.view.components.mobile

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.view.MotionEvent
import android.view.View

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.alletec.doris.custom.ui.entity.overlay.OverlayConfig
import com.alletec.doris.custom.ui.utils.DisplayCutoutHandler
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.components.mobile.overlay.OverlayViewFactory
import com.alletec.doris.custom.ui.view.overlay.ExpandedOverlay
import com.alletec.doris.custom.ui.view.overlay.FullOverlay
import com.alletec.doris.custom.ui.view.overlay.SideOverlay
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay
import com.alletec.doris.custom.ui.view.plugin.MobileViewPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.mutable.OverlayViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisMobilePlayerView(
    rootView: DorisCoordinatorLayout,
    viewModel: DorisViewModel,
    private val overlayViewFactory: OverlayViewFactory,
) : DorisBasePlayerView<MobilePlayerViewComponents>(rootView, viewModel) {
    override var components: MobilePlayerViewComponents

    /**
     * Kotlin runs initializers in declaration order, so createComponents runs here before plugins
     * and overlay are initialised. The components therefore always receive a null overlay at
     * construction.
     */
    init {
        val displayType = viewModel.screenStateViewModel.displayType
        components = createComponents(displayType)
    }

    override val plugins = MobileViewPlugins(this, viewModel)
    private var overlay: BaseOverlay? = null
    private var overlayConfig: OverlayConfig? = null
    private var displayCutoutHandler: DisplayCutoutHandler? = null

    /**
     * Held in a field so the same instance that was added on attach is removed on detach.
     */
    private val overlayViewModelListener =
        object : OverlayViewModel.OnChangeListener {
            override fun onOverlayConfigChanged(overlayConfig: OverlayConfig?) {
                updateOverlay(overlayConfig)
            }
        }

    /**
     * Null when there is no config, or when the factory offers no usable adapter.
     */
    val overlayView: BaseOverlay?
        get() = overlay

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        plugins.viewConfigChangePlugin.onConfigurationChanged(newConfig)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The gesture manager sees every event, but its result is ignored and the return value
        // comes from super.
        plugins.viewGestureManager.onTouchEvent(event)

        return super.onTouchEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The dispatcher's result is ignored, and super decides whether the event was consumed.
        plugins.viewTouchEventDispatcher.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Precedence is as follows. A side and a bottom adapter together give ExpandedOverlay. A side
     * adapter alone gives SideOverlay. Otherwise the full adapter is tried, and null results if
     * there is none.
     */
    fun createOverlay(): BaseOverlay? {
        val sideAdapter = overlayViewFactory.getSideView()
        val bottomAdapter = overlayViewFactory.getBottomView()

        if (sideAdapter != null && bottomAdapter != null) {
            return ExpandedOverlay(
                contentFrame,
                surfaceView,
                sideAdapter,
                bottomAdapter,
                viewModel.screenStateViewModel.isLayoutDirectionRtl
            )
        } else if (sideAdapter != null) {
            return SideOverlay(sideAdapter, 0.48f, viewModel.screenStateViewModel.isLayoutDirectionRtl)
        } else {
            // Reached only when there is no side adapter, so a bottom adapter without a side one
            // is ignored here.
            val fullOverlayAdapter = overlayViewFactory.getFullView()
            return if (fullOverlayAdapter != null) {
                FullOverlay(fullOverlayAdapter)
            } else {
                null
            }
        }
    }

    /**
     * REGULAR and MAX share one components class, whose constructor takes viewModel before
     * adViewGroup. Each set receives whatever overlay is current at the time of the call.
     */
    override fun createComponents(displayType: DisplayType): MobilePlayerViewComponents {
        return when (displayType) {
            DisplayType.NAKED ->
                NakedPlayerViewComponents(
                    rootView,
                    this,
                    contentFrame,
                    adViewGroup,
                    overlay,
                    viewModel,
                )

            DisplayType.MINIBAR ->
                MinibarPlayerViewComponents(
                    rootView,
                    this,
                    contentFrame,
                    adViewGroup,
                    overlay,
                    viewModel,
                )

            DisplayType.MINIPLAYER ->
                MiniPlayerViewComponents(
                    rootView,
                    this,
                    contentFrame,
                    adViewGroup,
                    overlay,
                    viewModel,
                )

            DisplayType.REGULAR, DisplayType.MAX ->
                RegularPlayerViewComponents(
                    rootView,
                    this,
                    contentFrame,
                    viewModel,
                    adViewGroup,
                    overlay,
                )
        }
    }

    override fun removeComponents() {
        components.removeAllViews()
        // Clearing this means the next updateOverlay call with the same config rebuilds the
        // overlay instead of being skipped by the equality check.
        overlayConfig = null
    }

    override fun onSafeAttachedToWindow() {
        super.onSafeAttachedToWindow()

        // The current config is applied before subscribing, so the overlay matches the state at
        // attach even if no change event follows.
        updateOverlay(viewModel.overlayViewModel.overlayConfig)

        viewModel.overlayViewModel.addOnChangeListener(overlayViewModelListener)
        // Built from the components present at attach time.
        displayCutoutHandler =
            DisplayCutoutHandler(
                this,
                components.topBarContainer,
                components.bottomBarContainer,
            )

        // Cutouts are rechecked on each insets dispatch, and the insets are returned unchanged so
        // children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(
            this,
        ) { _: View?, insets: WindowInsetsCompat ->
            displayCutoutHandler?.handleDisplayCutouts()
            insets
        }

        // Run once now, because the listener fires only on the next insets pass.
        displayCutoutHandler?.handleDisplayCutouts()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        viewModel.overlayViewModel.removeOnChangeListener(overlayViewModelListener)
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }

    private fun updateOverlay(overlayConfig: OverlayConfig?) {
        // Configs are compared with equals. For example, config A followed by an equal A does
        // nothing, while A followed by null drops the overlay.
        if (this.overlayConfig != overlayConfig) {
            this.overlayConfig = overlayConfig
            overlay = if (overlayConfig != null) createOverlay() else null
            // The components and their external overlay holder receive the same instance, which
            // may be null.
            components.setBaseOverlay(overlay)
            components.externalOverlay.setOverlay(overlay)
        }
    }
}
