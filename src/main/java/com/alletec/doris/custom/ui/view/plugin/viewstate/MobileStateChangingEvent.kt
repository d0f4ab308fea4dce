/*
 * Sixteen payload-free singleton events that a state manager receives and reacts to. Five come in
 * start and end pairs: fast seeking, picture in picture, the two external overlays and the
 * countdown. The rest stand alone: playlist drag and collapse, three cast stages and rotation.
 * Because the interface is sealed and extends StateChangingEvent, a `when` over these events can
 * be exhaustive.
 */
package com.alletec.doris.custom.ui.view.plugin.viewstate

/**
 * Mobile-only events; the TV manager ignores them.
 */
sealed interface MobileStateChangingEvent : StateChangingEvent {

    object FastSeekingStarted : MobileStateChangingEvent
    object FastSeekingEnded : MobileStateChangingEvent
    object PlaylistDragged : MobileStateChangingEvent
    object PlaylistCollapsed : MobileStateChangingEvent
    object EnterPictureInPicture : MobileStateChangingEvent
    object ExitPictureInPicture : MobileStateChangingEvent
    object CastConnected : MobileStateChangingEvent
    object CastConnecting : MobileStateChangingEvent
    object CastPlaying : MobileStateChangingEvent
    object ExternalOverlayShown : MobileStateChangingEvent
    object ExternalOverlayDismissed : MobileStateChangingEvent
    object ExternalLandscapeOverlayShown : MobileStateChangingEvent
    object ExternalLandscapeOverlayDismissed : MobileStateChangingEvent
    object Rotation : MobileStateChangingEvent
    object CountdownShown : MobileStateChangingEvent
    object CountdownDismissed : MobileStateChangingEvent
}
