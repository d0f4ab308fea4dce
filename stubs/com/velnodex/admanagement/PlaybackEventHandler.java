// Stand-in for the ad-management SDK's PlaybackEventHandler: only its player event type is used.
package com.velnodex.admanagement;

public interface PlaybackEventHandler {
    enum PlayerEvent {
        STALL, CONTINUE
    }
}
