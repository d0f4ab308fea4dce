/*
 * At construction it becomes the config-change plugin's output, the state manager's listener and a
 * screen-state listener, then wires the current component set. Taps on components arrive through
 * the Output interfaces and leave as DorisViewEvents to viewInput. Rotation and external-overlay
 * changes go to the state manager, whose state changes come back to onStateChanged. A rebuilt
 * component set starts with do-nothing outputs, so wireComponents must follow each rebuild.
 */
package com.alletec.doris.custom.ui.view

import android.content.Context
import com.alletec.doris.custom.ui.view.components.common.controls.base.PlaybackControlsComponent
import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent
import com.alletec.doris.custom.ui.view.components.mobile.DorisMobilePlayerView
import com.alletec.doris.custom.ui.view.components.mobile.RegularPlayerViewComponents
import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base.IExternalOverlayComponent
import com.alletec.doris.custom.ui.view.plugin.configChange.ViewConfigChangePlugin
import com.alletec.doris.custom.ui.view.plugin.viewstate.MobileStateChangingEvent
import com.alletec.doris.custom.ui.view.plugin.viewstate.ViewState
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType
import com.alletec.doris.custom.ui.view.viewmodels.state.ScreenStateViewModel
import com.alletec.doris.service.ServiceContainer

/**
 * Turns the mobile components' outputs into view events, rebuilds the component set when the
 * display type needs another one, and shows the bars only in the Controls state.
 */
class DorisMobileViewController(
    context: Context,
    private val playerView: DorisMobilePlayerView,
    viewModel: DorisViewModel,
    serviceContainer: ServiceContainer,
    viewInput: DorisViewInput,
) : DorisBaseViewController(context, viewModel, serviceContainer, viewInput),
    TopBarComponent.Output,
    PlaybackControlsComponent.Output,
    IExternalOverlayComponent.Output,
    ViewConfigChangePlugin.Output,
    ScreenStateViewModel.OnChangeListener {

    /**
     * Read once, so every later component rebuild works with this same state manager.
     */
    private val stateManager = playerView.plugins.stateManager

    /**
     * The display type the current component set was built for.
     */
    private var componentsDisplayType = viewModel.screenStateViewModel.displayType

    /**
     * Property initialisers above run before this block, so stateManager and componentsDisplayType
     * are set when wireComponents runs last.
     */
    init {
        playerView.plugins.viewConfigChangePlugin.setOutput(this)
        stateManager.onStateChangedListener = { onStateChanged(it) }
        viewModel.screenStateViewModel.addOnChangeListener(this)
        wireComponents()
    }

    /**
     * Runs at construction and after each rebuild. Controls may be null, and only a regular set
     * has a top bar and an external overlay to wire.
     */
    private fun wireComponents() {
        val components = playerView.components
        components.controls?.setOutput(this)
        if (components is RegularPlayerViewComponents) {
            components.topBar.setOutput(this)
            components.externalOverlay.setOutput(this)
        }
        // Passes the current display type so that a freshly built set matches it.
        components.onDisplayTypeChanged(viewModel.screenStateViewModel.displayType)
        // Applies the manager's current state at once rather than waiting for the next change.
        onStateChanged(stateManager.state)
    }

    /**
     * Only the top bar and the controls are toggled. In the Controls state both are shown; in any
     * other state both are hidden.
     */
    private fun onStateChanged(state: ViewState) {
        val components = playerView.components
        val isVisible = state == ViewState.Controls
        listOfNotNull((components as? RegularPlayerViewComponents)?.topBar, components.controls).forEach {
            if (isVisible) it.show() else it.hide()
        }
    }

    /**
     * REGULAR and MAX share one component set, so switching between them rebuilds nothing.
     */
    override fun onDisplayTypeChanged(displayType: DisplayType) {
        // Going from REGULAR to MAX maps both to REGULAR, so only the type is passed on. Moving
        // from MAX to any type other than REGULAR rebuilds the set.
        if (displayType.componentSet() != componentsDisplayType.componentSet()) {
            // The old components are removed before the new set is created and wired.
            playerView.removeComponents()
            playerView.components = playerView.createComponents(displayType)
            wireComponents()
        } else {
            playerView.components.onDisplayTypeChanged(displayType)
        }
        // Updated on both branches, so the next comparison uses the latest type.
        componentsDisplayType = displayType
    }

    /**
     * Maps MAX to REGULAR; every other type is its own set.
     */
    private fun DisplayType.componentSet() = if (this == DisplayType.MAX) DisplayType.REGULAR else this

    override fun onSettings() = viewInput.onViewEvent(DorisViewEvent.SettingsButtonTap)

    override fun onShare() = viewInput.onViewEvent(DorisViewEvent.ShareButtonTap)

    override fun onChromecast() = viewInput.onViewEvent(DorisViewEvent.CastButtonTap)

    /**
     * The host gets the event even when the set has no external overlay; the rest runs only for a
     * regular set.
     */
    override fun onExternalOverlay() {
        viewInput.onViewEvent(DorisViewEvent.ExternalOverlayButtonTap)
        val components = playerView.components as? RegularPlayerViewComponents ?: return
        components.dimOverlay.show()
        components.externalOverlay.show()
        // Sent after the dim layer and the overlay are shown; ExternalOverlayDismissed in onClose
        // pairs with it.
        stateManager.onStateChangingEvent(MobileStateChangingEvent.ExternalOverlayShown)
    }

    /**
     * A user's close only asks to hide; the hide reports back here as not by the user, and that
     * report finishes the close.
     */
    override fun onClose(isDismissedByUser: Boolean) {
        // Other component sets have no external overlay, so the call is ignored.
        val components = playerView.components as? RegularPlayerViewComponents ?: return
        if (isDismissedByUser) {
            components.externalOverlay.hide()
        } else {
            components.dimOverlay.hide()
            stateManager.onStateChangingEvent(MobileStateChangingEvent.ExternalOverlayDismissed)
        }
    }

    /**
     * isLandscape is not passed on, so both orientations send the same Rotation event.
     */
    override fun onRotation(isLandscape: Boolean) {
        stateManager.onStateChangingEvent(MobileStateChangingEvent.Rotation)
    }

    /**
     * True sends FullScreenOnButtonTap and false sends FullScreenOffButtonTap.
     */
    override fun onFullScreen(enter: Boolean) = viewInput.onViewEvent(
        if (enter) DorisViewEvent.FullScreenOnButtonTap else DorisViewEvent.FullScreenOffButtonTap
    )

    override fun onBack() = viewInput.onViewEvent(DorisViewEvent.BackButtonTap)

    override fun onExpand() = viewInput.onViewEvent(DorisViewEvent.ExpandButtonTap)
}
