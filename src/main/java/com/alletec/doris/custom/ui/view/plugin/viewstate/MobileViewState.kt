/*
 * Adds four mobile-only states to the ViewState set. Being data objects, they print readably and
 * match by identity in ViewState.isOneOf.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

interface MobileViewState : ViewState {

    data object ExternalOverlay : MobileViewState
    data object ExternalLandscapeOverlay : MobileViewState
    data object FastSeeking : MobileViewState
    data object CountDown : MobileViewState
}
