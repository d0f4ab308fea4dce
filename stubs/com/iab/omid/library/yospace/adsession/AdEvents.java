// Stand-in for the IAB Open Measurement SDK's AdEvents.
package com.iab.omid.library.yospace.adsession;

import com.iab.omid.library.yospace.adsession.media.VastProperties;

public final class AdEvents {
    private final AdSession adSession;

    private AdEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    public static AdEvents createAdEvents(AdSession adSession) {
        Check.notNull(adSession, "AdSession is null");
        if (adSession.finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        if (adSession.hasAdEvents) {
            throw new IllegalStateException("AdEvents already exists for AdSession");
        }
        adSession.hasAdEvents = true;
        return new AdEvents(adSession);
    }

    public void loaded(VastProperties vastProperties) {
        Check.notNull(vastProperties, "VastProperties is null");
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
