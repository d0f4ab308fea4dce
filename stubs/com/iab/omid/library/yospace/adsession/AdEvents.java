// Stand-in for the IAB Open Measurement SDK's AdEvents.
package com.iab.omid.library.yospace.adsession;

import com.iab.omid.library.yospace.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /**
     * Unlike the OM SDK, a second AdEvents for one session is not refused here.
     */
    public static AdEvents createAdEvents(AdSession adSession) {
        return new AdEvents(adSession);
    }

    public void loaded(VastProperties vastProperties) {
        if (adSession.loaded) {
            throw new IllegalStateException("Loaded event can only be sent once");
        }
        adSession.record("loaded " + vastProperties);
        adSession.loaded = true;
    }

    public void impressionOccurred() {
        if (adSession.impression) {
            throw new IllegalStateException("Impression event can only be sent once");
        }
        adSession.record("impression");
        adSession.impression = true;
    }
}
