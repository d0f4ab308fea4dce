/*
 * Runs as a Robolectric JUnit test launched from main: run creates an OMIDAdapter on a plain View
 * and feeds it one pre-roll break's callbacks in playback order, all with the same Session. It
 * then shuts the adapter down and reads the static AdSession.SESSIONS list to print each recorded
 * session's events. An empty list fails the test.
 */
package com.velnodex.openmeasurement;

import android.content.Context;
import android.view.View;

import com.iab.omid.library.yospace.adsession.AdSession;
import com.velnodex.admanagement.AdBreak;
import com.velnodex.admanagement.AdVerification;
import com.velnodex.admanagement.Advert;
import com.velnodex.admanagement.Session;
import com.velnodex.admanagement.VASTProperty;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Example: one pre-roll break with one 15 s advert carrying an OMID verification, fed to the adapter
 * from start through the quartiles to the end; prints what the OM SDK recorded.
 * Run: mvn -B -ntp test-compile exec:exec@run-example -Dexample.main=com.velnodex.openmeasurement.OMIDAdapterExample
 */
@RunWith(RobolectricTestRunner.class)
public class OMIDAdapterExample {
    @Test
    public void run() {
        Context context = RuntimeEnvironment.getApplication();
        // OM SDK errors are only printed and do not fail the run; only an empty session list does.
        OMIDAdapter adapter = OMIDAdapter.create(context, new View(context), new OMIDProperties(1f),
                message -> System.out.println("OM SDK error: " + message));
        Session session = new Session();
        // The verification's single resource is a JavaScriptResource whose apiFramework attribute
        // is "omid".
        AdVerification verification = new AdVerification("example.com-omid", "campaign=42", Collections.singletonList(
                new VASTProperty("JavaScriptResource", Collections.singletonMap("apiFramework", "omid"), "https://verification.example.com/omid.js")));

        adapter.onAdvertBreakStart(new AdBreak("preroll"), session);
        // 15000 is the advert's 15 s duration in milliseconds.
        adapter.onAdvertStart(new Advert(15000, -1, true, false, Collections.singletonList(verification)), session);
        // Tracking events are passed by their VAST names.
        adapter.onTrackingEvent("firstQuartile", session);
        adapter.onTrackingEvent("midpoint", session);
        adapter.onTrackingEvent("thirdQuartile", session);
        adapter.onAdvertEnd(session);
        adapter.onAdvertBreakEnd(session);
        // Shutdown comes after the break ends and before the sessions are read.
        adapter.shutdown();

        // SESSIONS is static, so it holds every session created in this process.
        if (AdSession.SESSIONS.isEmpty()) {
            throw new AssertionError("the OM SDK recorded no ad session");
        }
        for (AdSession adSession : AdSession.SESSIONS) {
            System.out.println("OM SDK ad session:");
            adSession.events.forEach(event -> System.out.println("  " + event));
        }
    }

    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // The exit code is 0 only when run passes.
        Result result = JUnitCore.runClasses(OMIDAdapterExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
