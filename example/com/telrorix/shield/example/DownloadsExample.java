/*
 * Runs as a JUnit test under Robolectric, launched from main, and drives a DefaultDownloadProvider
 * against a local ShieldServer: run queues two downloads, waits until both report DOWNLOADED,
 * lists them, removes one and lists again. Robolectric neither starts services nor advances the
 * main looper by itself, so every wait goes through waitUntil, which calls pump between checks.
 * pump starts DownloadService with the intents the provider queued and then idles the main looper.
 * run and await build on waitUntil to block on an Observable. The static service controller is
 * shared: start clears it so the next pump builds a fresh service.
 */
package com.telrorix.shield.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.telrorix.shield.downloads.DefaultDownloadProvider;
import com.telrorix.shield.downloads.DownloadService;
import com.telrorix.shield.downloads.VideoQuality;
import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.shield.standin.ShieldServer;
import com.telrorix.shield.standin.WidevineDrm;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Example of the downloads library with Robolectric as the Android host: against the stand-in
 * server and Widevine CDM, it creates the provider, adds a download of a stand-in item, prints its
 * states until it is downloaded, lists the downloads and removes one.
 * Run: mvn -B -ntp test-compile exec:exec@run-example -Dexample.main=com.telrorix.shield.example.DownloadsExample
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsExample {

    /**
     * Built by pump from the first started-service intent it sees and reused for later intents;
     * start resets it to null.
     */
    private static ServiceController<DownloadService> service;
    /**
     * Pre-incremented before each startCommand, so the first id is 1; start does not reset it.
     */
    private static int startId;

    public static void main(String[] args) {
        // Only supplies a default, so a value given on the command line is kept; it is set before
        // the runner is created.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Runs the run method under RobolectricTestRunner, and the process exits with 1 if it
        // fails.
        Result result = new JUnitCore().run(DownloadsExample.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // try-with-resources closes the server when run ends, on failure as well.
        try (ShieldServer server = new ShieldServer(100, "movie-1", "movie-2")) {
            DefaultDownloadProvider provider = start(server);
            // Prints every progress update; progress is a fraction, so 0.5 prints as "50%".
            provider.getDownloadsObservable().subscribe(update -> System.out.printf("%s %s %.0f%%%n",
                    update.tenantAssetId, update.downloadState, update.progress * 100));
            for (String id : new String[] {"movie-1", "movie-2"}) {
                // Each item's offline action token is fetched first, because its CRO token is an
                // argument of addDownload.
                ActionToken token = await(provider.getOfflineActionToken(id));
                // The manifest and poster URLs are built from the server's base URL and the item
                // id, so both point at the same server the provider was configured with.
                await(provider.addDownload(server.url() + "/content/" + id + "/manifest.mpd", VideoQuality.HIGH,
                        Locale.UK, id, "{\"season\":1}", token.getCroToken(), Collections.emptyMap(),
                        "{\"poster\":\"" + server.url() + "/images/" + id + ".png\"}", "{}", "P30D", "P2D", true));
            }
            // Each poll fetches the full list again; allMatch holds for an empty list, so this
            // relies on both items already being stored by the awaited addDownload calls.
            waitUntil(() -> await(provider.getAllDownloads(true)).stream()
                    .allMatch(asset -> asset.getDownloadState() == DownloadState.DOWNLOADED));
            list(provider);
            // Waits for the removal's first value before listing again.
            await(provider.removeDownload("movie-1"));
            System.out.println("Removed movie-1");
            list(provider);
        }
    }

    private static void list(DefaultDownloadProvider provider) throws Exception {
        List<AssetData> assets = await(provider.getAllDownloads(true));
        System.out.println(assets.size() + " download(s):");
        for (AssetData asset : assets) {
            // The expiry value is read as epoch milliseconds by java.util.Date.
            System.out.println("  " + asset.getId() + " " + asset.getDownloadState() + ", " + asset.getContentLength()
                    + " bytes, license until " + new Date(asset.getExpiryDate()));
        }
    }

    /**
     * Points the provider at the server and the stand-in CDM, on a validated network, and starts
     * the download service.
     */
    public static DefaultDownloadProvider start(ShieldServer server) {
        // Set before the provider is constructed and set up.
        System.setProperty("shield.api.url", server.url());
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Marks the active network as validated through the shadow, so code that checks
        // NET_CAPABILITY_VALIDATED on the active network sees a usable connection.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // Clearing the controller makes the next pump create a new DownloadService rather than
        // reuse one from an earlier start.
        service = null;
        DefaultDownloadProvider provider = new DefaultDownloadProvider(app, WidevineDrm.PROVIDER);
        // setup comes before startService; the service itself is only created when pump picks up
        // the queued intent.
        provider.setup("demo", "user-1", "user-token", "device-1", Collections.emptyMap());
        provider.startService();
        return provider;
    }

    /**
     * Does the host's part for one moment: starts the service with the intents sent to it (the
     * host does not run services by itself) and runs the main looper.
     */
    public static void pump() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent as it returns it, so the loop drains the queue
        // in order and stops at null.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (service == null) {
                // Only the first intent creates the service; later ones go to the same instance,
                // as they would on a device with the service still running.
                service = Robolectric.buildService(DownloadService.class, intent).create();
            }
            // Flags are 0 and each call gets the next start id.
            service.withIntent(intent).startCommand(0, ++startId);
        }
        // idleFor moves the looper clock forward 100 ms and runs the tasks that fall due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * The check may throw, so a condition can await observables or query the provider.
     */
    public interface Condition {
        boolean holds() throws Exception;
    }

    public static void waitUntil(Condition condition) throws Exception {
        // The condition is checked before the deadline, so one that already holds returns without
        // pumping; otherwise the order is deadline check, pump, then a 10 ms sleep, with a 60 s
        // real-time limit.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(60); !condition.holds(); Thread.sleep(10)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("Timed out");
            }
            pump();
        }
    }

    /** Runs the observable to its end while the host pumps. */
    public static <T> TestObserver<T> run(Observable<T> observable) throws Exception {
        TestObserver<T> observer = observable.test();
        // Each round waits at most 1 ms for a terminal event, then pumps, so the host keeps
        // running while the observable works.
        waitUntil(() -> observer.await(1, TimeUnit.MILLISECONDS));
        return observer;
    }

    public static <T> T await(Observable<T> observable) throws Exception {
        // Throws an AssertionError on an error; an observable that completes without a value fails
        // at get(0).
        return run(observable).assertNoErrors().values().get(0);
    }
}
