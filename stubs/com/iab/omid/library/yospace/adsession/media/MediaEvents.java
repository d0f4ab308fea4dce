// Stand-in for the IAB Open Measurement SDK's MediaEvents: each event is recorded on its AdSession.
package com.iab.omid.library.yospace.adsession.media;

import com.iab.omid.library.yospace.adsession.AdSession;

public final class MediaEvents {
    private final AdSession adSession;

    private MediaEvents(AdSession adSession) {
        this.adSession = adSession;
    }

    /**
     * Unlike the OM SDK, only a started session is refused here; native media events ownership and
     * a second MediaEvents for the session are not checked.
     */
    public static MediaEvents createMediaEvents(AdSession adSession) {
        if (adSession.isStarted()) {
            throw new IllegalStateException("AdSession is started");
        }
        return new MediaEvents(adSession);
    }

    public void start(float duration, float mediaPlayerVolume) {
        if (duration <= 0) {
            throw new IllegalArgumentException("Invalid Media duration");
        }
        checkVolume(mediaPlayerVolume);
        adSession.record("start " + duration + "s volume " + mediaPlayerVolume);
    }

    public void firstQuartile() {
        adSession.record("firstQuartile");
    }

    public void midpoint() {
        adSession.record("midpoint");
    }

    public void thirdQuartile() {
        adSession.record("thirdQuartile");
    }

    public void complete() {
        adSession.record("complete");
    }

    public void pause() {
        adSession.record("pause");
    }

    public void resume() {
        adSession.record("resume");
    }

    public void bufferStart() {
        adSession.record("bufferStart");
    }

    public void bufferFinish() {
        adSession.record("bufferFinish");
    }

    public void skipped() {
        adSession.record("skipped");
    }

    public void volumeChange(float mediaPlayerVolume) {
        checkVolume(mediaPlayerVolume);
        adSession.record("volumeChange " + mediaPlayerVolume);
    }

    public void playerStateChange(PlayerState playerState) {
        adSession.record("playerStateChange " + playerState);
    }

    public void adUserInteraction(InteractionType interactionType) {
        adSession.record("adUserInteraction " + interactionType);
    }

    private static void checkVolume(float volume) {
        if (volume < 0 || volume > 1) {
            throw new IllegalArgumentException("Invalid Media volume");
        }
    }
}
