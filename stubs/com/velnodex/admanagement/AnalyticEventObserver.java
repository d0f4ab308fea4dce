// Stand-in for the ad-management SDK's AnalyticEventObserver (ad service, not served).
package com.velnodex.admanagement;

/**
 * Callbacks an ad session raises for breaks, adverts and tracking.
 */
public interface AnalyticEventObserver {
    enum SessionError {
        UNKNOWN
    }

    void onAdvertBreakStart(AdBreak adBreak, Session session);

    void onAdvertBreakEnd(Session session);

    void onAdvertStart(Advert advert, Session session);

    void onAdvertEnd(Session session);

    void onTrackingEvent(String event, Session session);

    void onTrackingError(TrackingErrors.Error error, Session session);

    void onAnalyticUpdate(Session session);

    void onSessionError(SessionError sessionError, Session session);

    void onEarlyReturn(AdBreak adBreak, Session session);
}
