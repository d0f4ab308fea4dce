/*
 * Runs the download provider against a local Shield server and checks the state updates it
 * publishes, the DRM info sent for licenses, renewal and removal, and failures on a missing
 * manifest or user token. A second part drives RealmAssetStore directly, checking how it orders
 * rows by state and download time, and that updates and deletes affect only the first row stored
 * under a repeated id. Async calls are awaited or polled with waitUntil, because download state
 * changes arrive off the test thread.
 */
package com.telrorix.shield.downloads;

import static com.telrorix.shield.example.DownloadsExample.await;
import static com.telrorix.shield.example.DownloadsExample.run;
import static com.telrorix.shield.example.DownloadsExample.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.media3.datasource.HttpDataSource;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.example.DownloadsExample;
import com.telrorix.shield.standin.ShieldServer;

import io.realm.Realm;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    private static AssetSpec spec(ShieldServer server, String id, String token) {
        return new AssetSpec(server.url() + "/content/" + id + "/manifest.mpd", VideoQuality.LOW, Locale.UK, id,
                null, token, Collections.emptyMap(), "{}", "{}", "P30D", "P2D", true);
    }

    /**
     * Reads the stored row anew on each call, so waitUntil can poll it.
     */
    private static DownloadState state(DownloadProvider provider, String id) throws Exception {
        return await(provider.getDownload(id, true)).getDownloadState();
    }

    /** The download manager and its service live once per process, so all their paths are in this test. */
    @Test
    public void downloadRunsToDownloadedWithPauseResumeRemoveAndFailure() throws Exception {
        try (ShieldServer server = new ShieldServer(300, "movie-1")) {
            DefaultDownloadProvider provider = DownloadsExample.start(server);
            // CopyOnWriteArrayList lets updates be appended from the observable's thread while the
            // test thread reads the list.
            List<DownloadState> states = new CopyOnWriteArrayList<>();
            provider.getDownloadsObservable().subscribe(update -> {
                // Only state changes are recorded, so many progress updates in one state count
                // once; comparing by reference is enough for enum values.
                if (states.isEmpty() || states.get(states.size() - 1) != update.downloadState) {
                    states.add(update.downloadState);
                }
            });
            // The action token is fetched first, because the spec for the add must carry it.
            String token = await(provider.getOfflineActionToken("movie-1")).getCroToken();
            await(provider.addDownload(spec(server, "movie-1", token)));

            // X-DRM-INFO names the default KID and the key found only in the Widevine PSSH box.
            UUID[] kids = ShieldServer.keyIds("movie-1");
            // drmInfos holds each X-DRM-INFO header the server received; the first one comes from
            // the add's license request.
            JSONObject drmInfo = new JSONObject(server.drmInfos.get(0));
            assertEquals("com.widevine.alpha", drmInfo.getString("system"));
            assertEquals("[\"" + kids[0] + "\",\"" + kids[1] + "\"]", drmInfo.getJSONArray("key_ids").toString());

            waitUntil(() -> state(provider, "movie-1") == DownloadState.DOWNLOADING);
            await(provider.pauseDownload("movie-1"));
            waitUntil(() -> state(provider, "movie-1") == DownloadState.PAUSED);
            await(provider.resumeDownload("movie-1"));
            waitUntil(() -> state(provider, "movie-1") == DownloadState.DOWNLOADED);
            // Five changes are seen: the download is first reported PAUSED before it starts, and
            // then the test's own pause and resume add one PAUSED and one DOWNLOADING before
            // DOWNLOADED.
            assertEquals(Arrays.asList(DownloadState.PAUSED, DownloadState.DOWNLOADING, DownloadState.PAUSED,
                    DownloadState.DOWNLOADING, DownloadState.DOWNLOADED), states);

            AssetData asset = await(provider.getDownload("movie-1", true));
            // The expected length is the segments' total (SEGMENTS times SEGMENT_BYTES) plus 1024
            // bytes.
            assertEquals(Long.valueOf(1024 + ShieldServer.SEGMENTS * ShieldServer.SEGMENT_BYTES), asset.getContentLength());
            assertNotNull(asset.getOfflineLicense());
            // The license should expire LICENSE_SECONDS from now; a minute's tolerance covers the
            // time the download took.
            long expiry = System.currentTimeMillis() + ShieldServer.LICENSE_SECONDS * 1000;
            assertTrue(Math.abs(asset.getExpiryDate() - expiry) < 60_000);

            // Renewal gets a new license with a new action token.
            await(provider.renewLicense("movie-1"));
            // Renewal sent a second license request, so a second header was recorded.
            assertEquals(2, server.drmInfos.size());
            assertNotEquals(asset.getOfflineLicense(), await(provider.getDownload("movie-1", true)).getOfflineLicense());

            await(provider.removeDownload("movie-1"));
            assertTrue(await(provider.getAllDownloads()).isEmpty());
            // The NOT_DOWNLOADED update arrives asynchronously after removeDownload completes, so
            // it is polled instead of asserted at once.
            waitUntil(() -> states.get(states.size() - 1) == DownloadState.NOT_DOWNLOADED);

            // A manifest that cannot be fetched fails the add and leaves the row in ERROR.
            run(provider.addDownload(spec(server, "missing", token)))
                    .assertError(e -> ((HttpDataSource.InvalidResponseCodeException) e).responseCode == 404);
            assertEquals(DownloadState.ERROR, state(provider, "missing"));
            // Adding the id again replaces its row, so the row read back is the one the failure set.
            run(provider.addDownload(spec(server, "missing", token))).assertError(HttpDataSource.InvalidResponseCodeException.class);
            assertEquals(DownloadState.ERROR, state(provider, "missing"));
            // Every manifest helper, prepared or failed, is released with its thread.
            waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().equals("ExoPlayer:DownloadHelper")));

            // The API refuses a missing user token, and the callback hears that it expired.
            boolean[] expired = {false};
            // An empty user token is set, with a callback that flags the expiry.
            provider.setToken("", () -> expired[0] = true);
            run(provider.getOfflineActionToken("movie-1")).assertError(HttpDataSource.InvalidResponseCodeException.class);
            assertTrue(expired[0]);
        }
    }

    private static void insert(RealmAssetStore store, String id, Long downloadTime, DownloadState state) {
        // Apart from the id, the ids repeated in a later argument, the flag and the download time,
        // every field is left empty or zero.
        store.insertAsset(id, null, null, null, null, null, null, 0d, null, id, null, null, null, null, true, downloadTime);
        // With no state given, the row keeps the state it was inserted with and gets no progress
        // update.
        if (state != null) {
            store.updateDownloadProgress(id, 0d, state);
        }
    }

    private static List<String> ids(List<AssetData> assets) {
        List<String> ids = new ArrayList<>();
        assets.forEach(asset -> ids.add(asset.getId()));
        return ids;
    }

    @Test
    public void storeQueriesByStateNewestFirstWithMissingTimesLast() {
        RealmAssetStore store = new RealmAssetStore(RuntimeEnvironment.getApplication());
        insert(store, "a", 5L, DownloadState.DOWNLOADED);
        insert(store, "b", null, DownloadState.DOWNLOADED);
        insert(store, "c", 9L, DownloadState.PAUSED);
        insert(store, "d", 7L, null);

        // A null state list returns all rows, even d, which never had a state set; times 9, 7 and
        // 5 give c, d and a, and b, with no time, comes last.
        assertEquals(Arrays.asList("c", "d", "a", "b"), ids(store.getAssetsByState(null, true)));
        assertEquals(Arrays.asList("a", "b"),
                ids(store.getAssetsByState(Collections.singletonList(DownloadState.DOWNLOADED), false)));
        assertEquals(Arrays.asList("c", "a", "b"),
                ids(store.getAssetsByState(Arrays.asList(DownloadState.DOWNLOADED, DownloadState.PAUSED), true)));
    }

    @Test
    public void updatesAndDeleteTouchOnlyTheFirstRowOfAnId() {
        RealmAssetStore store = new RealmAssetStore(RuntimeEnvironment.getApplication());
        // The open Realm count is taken first, so the assertion at the end measures only what this
        // test leaves open.
        int open = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration());
        insert(store, "x", 1L, null);
        insert(store, "x", 2L, null);
        // The extra text and both watch progress updates go to the first row inserted for x, the
        // one with time 1.
        store.setExtraText("x", "first");
        store.recordWatchProgress("x", 0.6);
        // The lower value does not replace the 0.6 already recorded, as the max read back shows.
        store.recordWatchProgress("x", 0.4);

        List<AssetData> rows = store.getAssetsByState(null, false);
        // The listing gives the newer row (time 2) first, so the row that was updated is at index
        // 1.
        assertEquals("first", rows.get(1).getExtra());
        assertEquals(Double.valueOf(0.6), rows.get(1).getMaxWatchProgress());
        assertNull(rows.get(0).getExtra());

        // Only the first row, with time 1, is deleted, so the row with time 2 remains.
        store.deleteAsset("x");
        rows = store.getAssetsByState(null, true);
        assertEquals(1, rows.size());
        assertEquals(Long.valueOf(2), rows.get(0).getDownloadTime());
        // Only the listing of live rows keeps its Realm open.
        assertEquals(open + 1, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));
    }
}
