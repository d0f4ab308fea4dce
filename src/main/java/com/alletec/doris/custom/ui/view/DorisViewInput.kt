package com.alletec.doris.custom.ui.view

/**
 * Where a view controller sends the events of its player UI.
 */
interface DorisViewInput {
    fun onViewEvent(event: DorisViewEvent)
}
