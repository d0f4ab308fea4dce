package com.alletec.doris.custom.ui.view.plugin

import com.alletec.doris.custom.ui.view.plugin.configChange.ViewConfigChangePlugin
import com.alletec.doris.custom.ui.view.plugin.viewstate.BaseViewStateManager

/**
 * The helpers of one player view and the state manager they feed.
 */
abstract class BaseViewPlugins {

    val viewConfigChangePlugin = ViewConfigChangePlugin()

    abstract val stateManager: BaseViewStateManager

    open fun onPlayerViewAttachedToWindow() {}

    open fun onPlayerViewDetachedFromWindow() {}
}
