/*
 * The seven UI states shared by every platform, which MobileViewState extends.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

interface ViewState {

    /**
     * Checks membership with equals over the varargs array; with no arguments it returns false.
     */
    fun isOneOf(vararg states: ViewState): Boolean = this in states

    data object Preparing : ViewState
    data object UiHidden : ViewState
    data object Controls : ViewState
    data object Restart : ViewState
    data object Error : ViewState
    data object Seeking : ViewState
    data object Playlist : ViewState
}
