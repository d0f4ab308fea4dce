/*
 * Tests the adapter that turns ad-break, advert, tracking and player events into Open Measurement
 * session calls. Each AdSession created is kept in the static SESSIONS list with the event strings
 * it received, and error messages go to the observer passed to create. The tests check the order
 * of session events for a measured advert, which adverts start no session, how verification
 * resources are chosen, how player state, volume and stalls are forwarded, and that OM SDK
 * exceptions are reported rather than thrown.
 */
package com.velnodex.openmeasurement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.iab.omid.library.yospace.adsession.AdSession;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.AdVerification;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.PlaybackEventHandler.PlayerEvent;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.VASTProperty;
import com.velnodex.openmeasurement.OMIDAdapterTypes.OMIDFriendlyObstructionPurpose;
import com.velnodex.openmeasurement.OMIDAdapterTypes.OMIDPlayerState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OMIDAdapterTest {
    private static final String URL = "https://verify.example/omid.js";
    /**
     * Collects each message the adapter passes to its error observer.
     */
    private final List<String> errors = new ArrayList<>();
    private final Session session = new Session();
    private Context context;
    private OMIDAdapter adapter;

    @Before
    public void setUp() {
        // SESSIONS is static, so it is cleared before each test to keep counts and indexes from
        // carrying over.
        AdSession.SESSIONS.clear();
        context = RuntimeEnvironment.getApplication();
        // The 0.5 in OMIDProperties is the starting volume that appears in the "start" event
        // below.
        adapter = OMIDAdapter.create(context, new View(context), new OMIDProperties(0.5f), errors::add);
    }

    static AdVerification verification(String apiFramework, String params) {
        // Builds a verification named "vendor" with one JavaScriptResource; the apiFramework
        // attribute decides whether the adapter can run it.
        return new AdVerification("vendor", params, Collections.singletonList(new VASTProperty(
                "JavaScriptResource", Collections.singletonMap("apiFramework", apiFramework), URL)));
    }

    static Advert advert(long skipOffset, boolean active, boolean filler, AdVerification... verifications) {
        // Each advert lasts 30000 ms, reported as 30.0s; a skip offset of 5000 gives "skippable
        // after 5.0", and -1 gives "not skippable".
        return new Advert(30000, skipOffset, active, filler, Arrays.asList(verifications));
    }

    private List<String> onlySession() {
        // Asserts exactly one session was created before returning its events.
        assertEquals(1, AdSession.SESSIONS.size());
        return AdSession.SESSIONS.get(0).events;
    }

    @Test
    public void omidAdvertRunsOneNativeSessionInOrder() {
        adapter.addFriendlyObstruction(new OMIDFriendlyObstruction(new Button(context), OMIDFriendlyObstructionPurpose.CLOSE_AD, "Skip button"));
        adapter.onAdvertBreakStart(new AdBreak("MidRoll"), session);
        adapter.onAdvertStart(advert(5000, true, false, verification("omid", "p=1")), session);
        // ClickTracking becomes adUserInteraction CLICK, while "other" adds no event.
        for (String event : new String[]{"firstQuartile", "pause", "resume", "midpoint", "ClickTracking", "thirdQuartile", "other"}) {
            adapter.onTrackingEvent(event, session);
        }
        adapter.onAdvertEnd(session);
        // This pause comes after the advert ended and adds nothing to the recorded events.
        adapter.onTrackingEvent("pause", session);
        adapter.onAdvertBreakEnd(session);

        List<String> events = onlySession();
        // The verification parameters are appended to the resource URL as a query, giving
        // "URL?p=1" after the vendor name.
        assertTrue(events.get(0), events.get(0).matches("created VIDEO BEGIN_TO_RENDER partner=velnodex/1.1.1 js=\\d+ chars verifications=\\[vendor " + URL + "\\?p=1]"));
        assertEquals(Arrays.asList("registerAdView View", "friendlyObstruction CLOSE_AD Skip button", "sessionStart",
                "loaded MIDROLL skippable after 5.0 autoplay", "impression", "start 30.0s volume 0.5",
                "firstQuartile", "pause", "resume", "midpoint", "adUserInteraction CLICK", "thirdQuartile",
                "complete", "sessionFinish"), events.subList(1, events.size()));
        assertEquals(Collections.emptyList(), errors);
    }

    @Test
    public void inactiveFillerOrNonOmidAdvertsStartNoSession() {
        AdVerification vpaid = verification("vpaid", null);
        // The inactive advert and the filler advert start no session, even with an omid resource.
        adapter.onAdvertStart(advert(-1, false, false, verification("omid", null)), session);
        adapter.onAdvertStart(advert(-1, true, true, verification("omid", null)), session);
        adapter.onAdvertStart(advert(-1, true, false, vpaid), session);
        adapter.onTrackingEvent("firstQuartile", session);
        // With no session open, the tracking event, the volume change and the end are dropped
        // without error.
        adapter.onPlayerVolumeChange(0.1f);
        adapter.onAdvertEnd(session);

        assertTrue(AdSession.SESSIONS.isEmpty());
        // The vpaid verification is reported as not executed, with code 3, exactly once.
        assertEquals(Collections.singletonList("verificationNotExecuted 3"), vpaid.events);
    }

    @Test
    public void verificationWithoutOmidResourceIsReportedAndOthersStillMeasured() {
        AdVerification vpaid = verification("vpaid", "p=1");
        // A verification with no omid resource does not stop the advert's other verifications from
        // being measured.
        adapter.onAdvertStart(advert(-1, true, false, vpaid, verification("omid", "")), session);

        assertEquals(Collections.singletonList("verificationNotExecuted 3"), vpaid.events);
        List<String> events = onlySession();
        // With empty parameters the entry is the bare URL, with no vendor name or query.
        assertTrue(events.get(0), events.get(0).endsWith("verifications=[" + URL + "]"));
        assertTrue(events.contains("loaded STANDALONE not skippable autoplay"));
    }

    @Test
    public void playerStateVolumeAndStallsReachTheSession() {
        // A state change made before any session exists is not among the session's last six
        // events.
        adapter.onPlayerStateChange(OMIDPlayerState.COLLAPSED);
        adapter.onAdvertStart(advert(-1, true, false, verification("omid", null)), session);
        adapter.onPlayerStateChange(OMIDPlayerState.FULLSCREEN);
        adapter.onPlayerStateChange(OMIDPlayerState.MINIMIZED);
        adapter.onPlayerVolumeChange(0.25f);
        // STALL and CONTINUE become bufferStart and bufferFinish.
        adapter.onPlayerEvent(PlayerEvent.STALL);
        adapter.onPlayerEvent(PlayerEvent.CONTINUE);

        List<String> events = onlySession();
        assertEquals(Arrays.asList("start 30.0s volume 0.5", "playerStateChange FULLSCREEN", "playerStateChange MINIMIZED",
                "volumeChange 0.25", "bufferStart", "bufferFinish"), events.subList(events.size() - 6, events.size()));

        adapter.onAdvertEnd(session);
        adapter.onAdvertStart(advert(-1, true, false, verification("omid", null)), session);
        // The 0.25 volume set during the first advert is the start volume of the next session.
        assertTrue(AdSession.SESSIONS.get(1).events.contains("start 30.0s volume 0.25"));
    }

    @Test
    public void omSdkErrorsReachTheErrorObserver() {
        // Registering this obstruction with OTHER fails with an IllegalArgumentException, which is
        // reported to the observer while the session still proceeds to its impression.
        adapter.addFriendlyObstruction(new OMIDFriendlyObstruction(new View(context), OMIDFriendlyObstructionPurpose.OTHER, "Logo, not clickable!"));
        adapter.onAdvertStart(advert(-1, true, false, verification("omid", null)), session);
        assertTrue(errors.get(0), errors.get(0).startsWith("Unable to register FriendlyObstruction:java.lang.IllegalArgumentException"));
        assertTrue(onlySession().contains("impression"));

        adapter.onAdvertEnd(session);
        // With no view, registerAdView fails; the second session records only its creation and
        // sessionFinish, so even the quartile is dropped.
        adapter.setView(null);
        adapter.onAdvertStart(advert(-1, true, false, verification("omid", null)), session);
        adapter.onTrackingEvent("firstQuartile", session);
        assertTrue(errors.get(1), errors.get(1).startsWith("AdSession.registerAdView failed:java.lang.IllegalArgumentException: AdView is null"));
        assertEquals("sessionFinish", AdSession.SESSIONS.get(1).events.get(1));
        assertEquals(2, AdSession.SESSIONS.get(1).events.size());

        List<String> initErrors = new ArrayList<>();
        // When initialisation fails, create returns null and reports the failure instead of
        // throwing.
        assertNull(OMIDAdapter.create(null, null, new OMIDProperties(1f), initErrors::add));
        assertTrue(initErrors.get(0), initErrors.get(0).startsWith("Failed to initialise Omid:java.lang.IllegalArgumentException"));
    }
}
