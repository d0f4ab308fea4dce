/*
 * Hosts the TV player screen. On construction it builds the component set chosen by the view
 * model's display type, creates the TV plugins and takes key focus. Android's key, focus and
 * configuration callbacks are then forwarded to those plugins. The inherited handling still runs
 * in every case except one: when the key dispatcher consumes an event in dispatchKeyEvent, that
 * event stops there.
 */
package com.alletec.doris.custom.ui.view.components.tv

import android.content.res.Configuration
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import com.alletec.doris.custom.ui.view.ExternalViewProvider
import com.alletec.doris.custom.ui.view.components.DorisBasePlayerView
import com.alletec.doris.custom.ui.view.components.DorisCoordinatorLayout
import com.alletec.doris.custom.ui.view.plugin.TvViewPlugins
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType

class DorisTvPlayerView(
    rootView: DorisCoordinatorLayout,
    viewModel: DorisViewModel,
    private val externalViewProvider: ExternalViewProvider,
) : DorisBasePlayerView<TvPlayerViewComponents>(rootView, viewModel) {

    /**
     * Assigned once in init from createComponents. Reading it before that assignment throws, and
     * removeComponents acts on whatever instance it holds.
     */
    override lateinit var components: TvPlayerViewComponents

    override val plugins: TvViewPlugins

    init {

        // The display type is read only here, so the component set matches the type at
        // construction time.
        val displayType: DisplayType = viewModel.screenStateViewModel.displayType
        components = createComponents(displayType)
        plugins = TvViewPlugins(this, viewModel)
        // The root stays unfocusable while this view becomes focusable. FOCUS_AFTER_DESCENDANTS
        // lets a focusable child claim focus first, and this view takes focus only when no child
        // does.
        rootView.isFocusable = false
        isFocusable = true
        isFocusableInTouchMode = true
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        requestFocus()
        // The listener is attached after requestFocus, so a focus change caused by that call is
        // not forwarded to viewFocusEventManager.
        onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            plugins.viewFocusEventManager.onFocusChange(view, hasFocus)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        plugins.viewConfigChangePlugin.onConfigurationChanged(newConfig)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // The timer manager sees every key event, whether or not remote actions are enabled.
        plugins.viewTimerManager.dispatchKeyEvent(event)
        return if (viewModel.togglesViewModel.isRemoteActionsEnabled) {
            // With remote actions enabled, the plugin dispatcher gets the event first. If it
            // returns true, the short-circuit skips super and the event counts as handled.
            plugins.viewKeyEventDispatcher.dispatchKeyEvent(event) || super.dispatchKeyEvent(
                event,
            )
        } else {
            super.dispatchKeyEvent(event)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The plugin is notified but its result is ignored; the return value always comes from
        // super.
        plugins.viewKeyEventDispatcher.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        plugins.viewKeyEventDispatcher.onKeyUp(keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    override fun createComponents(displayType: DisplayType): TvPlayerViewComponents {
        // NAKED gets the reduced set, which takes no external view provider; every other display
        // type gets the regular set, which receives externalViewProvider.
        return if (displayType == DisplayType.NAKED) {
            NakedTvPlayerViewComponents(
                rootView,
                this,
                contentFrame,
                viewModel,
                adViewGroup,
            )
        } else {
            RegularTvPlayerViewComponents(
                rootView,
                this,
                contentFrame,
                viewModel,
                adViewGroup,
                externalViewProvider,
            )
        }
    }

    override fun removeComponents() {
        components.removeAllViews()
    }

}
