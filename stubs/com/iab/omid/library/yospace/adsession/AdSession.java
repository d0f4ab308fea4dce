// Stand-in for the IAB Open Measurement SDK's AdSession: records what it is told in place of measuring.
package com.iab.omid.library.yospace.adsession;

import android.view.View;

import com.iab.omid.library.yospace.Omid;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class AdSession {
    private static final Pattern REASON = Pattern.compile("[A-Za-z0-9 ]{0,50}");

    /** Every session created since the process started, oldest first. */
    public static final List<AdSession> SESSIONS = new ArrayList<>();

    /** What this session was told, in order. */
    public final List<String> events = new ArrayList<>();
    boolean started;
    boolean finished;
    boolean loaded;
    boolean impression;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        events.add("created " + configuration.creativeType + " " + configuration.impressionType + " partner="
                + context.partner.name + "/" + context.partner.version + " js=" + context.omidJsScriptContent.length()
                + " chars verifications=" + context.verificationScriptResources);
    }

    /**
     * Unlike the OM SDK, a null configuration or context is not checked here; it fails in the
     * constructor with a NullPointerException instead.
     */
    public static AdSession createAdSession(AdSessionConfiguration adSessionConfiguration, AdSessionContext adSessionContext) {
        if (!Omid.isActive()) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }
        AdSession session = new AdSession(adSessionConfiguration, adSessionContext);
        SESSIONS.add(session);
        return session;
    }

    public void registerAdView(View adView) {
        Check.notNull(adView, "AdView is null");
        if (!finished) {
            events.add("registerAdView " + adView.getClass().getSimpleName());
        }
    }

    public void addFriendlyObstruction(View friendlyObstruction, FriendlyObstructionPurpose purpose, String detailedReason) {
        Check.notNull(friendlyObstruction, "FriendlyObstruction is null");
        if (detailedReason != null && !REASON.matcher(detailedReason).matches()) {
            throw new IllegalArgumentException("FriendlyObstruction has detailed reason over 50 characters in length or uses characters other than A-z 0-9 and spaces");
        }
        if (!finished) {
            events.add("friendlyObstruction " + purpose + " " + detailedReason);
        }
    }

    public void start() {
        if (!started && !finished) {
            started = true;
            events.add("sessionStart");
        }
    }

    public void finish() {
        if (!finished) {
            finished = true;
            events.add("sessionFinish");
        }
    }

    public boolean isStarted() {
        return started;
    }

    /** Records an ad or media event, which the OM SDK accepts only between start and finish. */
    public void record(String event) {
        if (!started) {
            throw new IllegalStateException("AdSession is not started");
        }
        if (finished) {
            throw new IllegalStateException("AdSession is finished");
        }
        events.add(event);
    }
}
