/*
 * Runs the provider's download operations as RxJava Observables over a RealmAssetStore, the media3
 * DownloadHelper and OfflineLicenseHelper, and the platform API. The tenant, user token and shared
 * header map are plain fields set by setup, setToken and the header setters, and later URL and
 * request building reads them, so setup must run before any API or license call. addDownload and
 * both renewLicense variants share one path: manifest fetches the DASH manifest, then
 * downloadLicense sends its default key ids in X-DRM-INFO and stores the returned keySetId with
 * its expiry in the asset's row. updateDownloadState and onNetworkRequired override hooks of the
 * base class and push to two serialized subjects that callers observe.
 */
package com.telrorix.shield.downloads;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telrorix.shield.downloads.dash.DashManifestHelper;
import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.downloads.manager.DlmWrapper;
import com.telrorix.shield.drm.entity.ActionToken;
import com.telrorix.shield.drm.utils.Utils;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.HttpDataSource;
import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.dash.manifest.DashManifest;
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.ExoMediaDrm;
import androidx.media3.exoplayer.drm.FrameworkMediaDrm;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.media3.exoplayer.offline.DownloadManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The library's download provider. Each asset is a store row holding its offline Widevine license;
 * its media goes through the shared download manager and DownloadService. The platform API's base
 * URL is the system property "shield.api.url": offline action tokens come from
 * "/TENANT/offline-token/CONTENT_ID" (with the user token) and licenses from "/TENANT/license"
 * (with the action token and the X-DRM-INFO of the manifest's key ids).
 */
public class DefaultDownloadProvider extends AbstractDownloadProvider {

    /** Global event: downloads wait because no unmetered network is available. */
    public static final String EVENT_NETWORK_REQUIRED = "network_required";

    /**
     * addDownload deletes any row for the id before inserting, so this path leaves one row per
     * asset id.
     */
    private final RealmAssetStore store;
    /**
     * licenseHelper uses this every time it builds a DRM session manager. The one-argument
     * constructor passes FrameworkMediaDrm.DEFAULT_PROVIDER.
     */
    private final ExoMediaDrm.Provider drmProvider;
    /**
     * toSerialized lets onNext be called from several threads without overlapping emissions. As a
     * PublishSubject it keeps nothing, so a subscriber sees only the updates emitted after it
     * subscribes.
     */
    private final Subject<DownloadUpdateInfo> updates = PublishSubject.<DownloadUpdateInfo>create().toSerialized();
    /**
     * Like updates, it keeps no past events for late subscribers.
     */
    private final Subject<String> events = PublishSubject.<String>create().toSerialized();
    /**
     * ConcurrentHashMap lets withHeaders copy it while another thread changes it. It rejects null
     * keys and values, so putAll with a null entry throws.
     */
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    /**
     * licenseUrl and apiGet place this after the base URL. setup sets it and reset clears it.
     */
    private String tenant;
    /**
     * Each apiGet reads the current value. setup and setToken replace it.
     */
    private String userToken;
    /**
     * Told about a 401 from apiGet. After reset it is null, and a 401 is only rethrown.
     */
    private Callback callback;

    public DefaultDownloadProvider(Context context) {
        this(context, FrameworkMediaDrm.DEFAULT_PROVIDER);
    }

    /** The DRM provider is the device's Widevine CDM. */
    public DefaultDownloadProvider(Context context, ExoMediaDrm.Provider drmProvider) {
        // super sets the context field, which the store is built from on the next line.
        super(context);
        store = new RealmAssetStore(this.context);
        this.drmProvider = drmProvider;
    }

    @Override
    public void setup(String tenant, String userId, String userToken, String deviceToken, Map<String, String> headers) {
        // userId and deviceToken are not kept. The headers replace the current set rather than
        // extending it.
        this.tenant = tenant;
        this.userToken = userToken;
        setHeaders(headers);
    }

    @Override
    public void setHeaders(Map<String, String> headers) {
        // Clearing first turns the merge in addHeaders into a replace.
        this.headers.clear();
        addHeaders(headers);
    }

    @Override
    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    @Override
    public void startService() {
        startDownloadService();
    }

    @Override
    public void reset() {
        // An empty map rather than null is passed because putAll(null) throws a
        // NullPointerException.
        setup(null, null, null, null, Collections.emptyMap());
        callback = null;
    }

    @Override
    public void setWiFiOnlyDownloads(boolean wiFiOnlyDownloads) {
        applyRequirements(wiFiOnlyDownloads);
    }

    @Override
    public void setToken(String token, Callback callback) {
        // Only stores the values. Later API calls read the new token, and a later 401 goes to this
        // callback.
        userToken = token;
        this.callback = callback;
    }

    @Override
    public Observable<ActionToken> getOfflineActionToken(String contentId) {
        // Runs on an IO thread at subscription. new String decodes the body with the platform
        // default charset, and Gson parses it, so a malformed body ends in onError.
        return Observable.fromCallable(() -> new Gson().fromJson(
                new String(apiGet("/offline-token/" + contentId)), ActionToken.class))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Ok> addDownload(String videoUrl, VideoQuality videoQuality, Locale language,
                                      String tenantAssetId, String extraText, String token,
                                      Map<String, String> headers, String images, String subtitles,
                                      String periodNoWatch, String periodPartialWatch, Boolean renewAllowed) {
        // Packs the arguments into an AssetSpec in the same order and delegates to the spec
        // variant.
        return addDownload(new AssetSpec(videoUrl, videoQuality, language, tenantAssetId, extraText, token,
                headers, images, subtitles, periodNoWatch, periodPartialWatch, renewAllowed));
    }

    /**
     * Stores the row, prepares the manifest, gets the offline license and enqueues the download. A
     * failure on the way sets the row to ERROR.
     */
    @Override
    public Observable<Ok> addDownload(AssetSpec spec) {
        // An error from the row setup, the manifest, the license or the enqueue reaches doOnError,
        // which records ERROR with progress 0 and an unknown length and keeps the row.
        String id = spec.tenantAssetId;
        return manifest(spec.videoUrl, spec.headers)
                .doOnSubscribe(d -> {
                    // Deleting first means a new download starts from a fresh row, with no earlier
                    // license or progress.
                    store.deleteAsset(id);
                    // Language is stored as a BCP 47 tag and quality by its enum name. A null
                    // language or quality throws here and fails the subscription.
                    store.insertAsset(id, null, spec.extraText, spec.videoUrl, null,
                            spec.language.toLanguageTag(), spec.videoQuality.name(), 0d, null, id, null,
                            spec.periodNoWatch, spec.periodPartialWatch, null, spec.renewAllowed,
                            System.currentTimeMillis());
                    // Gson turns a null JSON string into a null map.
                    store.saveMetadata(id, toMap(spec.images), toMap(spec.subtitles));
                })
                .map(manifest -> {
                    // The license is fetched and stored before the media is queued, so a license
                    // failure leaves nothing enqueued.
                    downloadLicense(id, manifest, spec.token, spec.headers);
                    enqueueDownload(id, Uri.parse(spec.videoUrl));
                    return Ok.INSTANCE;
                })
                .doOnError(e -> updateDownloadState(id, DownloadState.ERROR, 0d, C.LENGTH_UNSET, e));
    }

    @Override
    public Observable<DownloadUpdateInfo> getDownloadsObservable() {
        return updates;
    }

    @Override
    public Observable<String> getGlobalEventObservable() {
        return events;
    }

    @Override
    public Observable<AssetData> getDownload(String tenantAssetId, boolean detach) {
        // defer reads the store again at each subscription. Rows are scanned in store order and
        // the first with a matching id wins. With no match the Observable completes empty.
        return Observable.defer(() -> Observable.fromIterable(store.getAssetsByState(null, detach)))
                .filter(asset -> tenantAssetId.equals(asset.getId()))
                .take(1);
    }

    @Override
    public Observable<List<AssetData>> getDownloads(DownloadState downloadState, boolean detach) {
        // A null state is wrapped in a one-element list, not read as all states as in
        // getAllDownloads.
        return Observable.fromCallable(() -> store.getAssetsByState(Collections.singletonList(downloadState), detach));
    }

    @Override
    public Observable<List<AssetData>> getAllDownloads(boolean detach) {
        return Observable.fromCallable(() -> store.getAssetsByState(null, detach));
    }

    @Override
    public Observable<Ok> updateExtraData(String tenantAssetId, String extraData) {
        return ok(() -> store.setExtraText(tenantAssetId, extraData));
    }

    /** Gets a new offline license with a new action token. */
    @Override
    public Observable<Ok> renewLicense(String tenantAssetId) {
        // The steps run in order: the API action token, the stored row's URL, then the manifest
        // and a license request with the token's CRO token. asset blocks the thread that flatMap
        // runs on. A missing row makes blockingFirst throw NoSuchElementException, which fails the
        // chain. Only the provider headers are sent.
        return getOfflineActionToken(tenantAssetId).flatMap(token -> {
            String url = asset(tenantAssetId).getUrl();
            return manifest(url, null).map(manifest -> {
                downloadLicense(tenantAssetId, manifest, token.getCroToken(), null);
                return Ok.INSTANCE;
            });
        });
    }

    /** Gets a new offline license with the spec's token, and stores its watch periods. */
    @Override
    public Observable<Ok> renewLicense(AssetSpec spec) {
        // Unlike the id variant, this calls no platform API and also updates the watch periods.
        // The third period value is passed as null.
        return manifest(spec.videoUrl, spec.headers).map(manifest -> {
            downloadLicense(spec.tenantAssetId, manifest, spec.token, spec.headers);
            store.updatePeriods(spec.tenantAssetId, spec.periodNoWatch, spec.periodPartialWatch, null, spec.renewAllowed);
            return Ok.INSTANCE;
        });
    }

    @Override
    public Observable<Ok> removeDownload(String tenantAssetId) {
        return ok(() -> {
            // The removal is sent first, so the row is deleted only if that call returns without
            // throwing.
            sendRemoveDownload(tenantAssetId, null);
            store.deleteAsset(tenantAssetId);
        });
    }

    @Override
    public Observable<Ok> pauseDownload(String tenantAssetId) {
        return ok(() -> stopDownload(tenantAssetId));
    }

    @Override
    public Observable<Ok> resumeDownload(String tenantAssetId) {
        return ok(() -> clearStopReason(tenantAssetId));
    }

    @Override
    public Observable<Ok> resumeAllDownloads() {
        return ok(this::sendResumeService);
    }

    @Override
    public Observable<Ok> pauseAllDownloads() {
        return ok(this::sendPauseService);
    }

    @Override
    public Observable<Ok> cancelAllDownloads() {
        return ok(() -> {
            // Each asset gets the same send-then-delete as removeDownload. An exception stops the
            // loop and leaves the later assets in place.
            for (AssetData asset : store.getAssetsByState(null, true)) {
                sendRemoveDownload(asset.getId(), null);
                store.deleteAsset(asset.getId());
            }
        });
    }

    @Override
    public Observable<Ok> updateWatchProgress(String tenantAssetId, double newWatchProgress) {
        return ok(() -> store.recordWatchProgress(tenantAssetId, newWatchProgress));
    }

    /** Reads the time left of the stored offline license from the CDM. */
    @Override
    public Observable<Ok> refreshExpiryDate(String tenantAssetId) {
        return ok(() -> {
            // Decodes the Base64 keySetId that downloadLicense stored, using the same NO_WRAP
            // flag. A row without a license makes the decode throw.
            byte[] keySetId = Base64.decode(asset(tenantAssetId).getOfflineLicense(), Base64.NO_WRAP);
            OfflineLicenseHelper helper = licenseHelper(createHttpMediaDrmCallback(licenseUrl(), null));
            try {
                storeExpiry(tenantAssetId, helper.getLicenseDurationRemainingSec(keySetId));
            } finally {
                // Releasing in finally frees the helper's DRM session even when the query throws.
                helper.release();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public HttpMediaDrmCallback createHttpMediaDrmCallback(String licenseServerUrl,
                                                           TransferListener licenseDataSourceListener) {
        // License requests go through the shared download manager's HTTP data source factory. The
        // transfer listener may be null.
        return new HttpMediaDrmCallback(licenseServerUrl,
                DlmWrapper.getInstance(context).buildHttpDataSourceFactory(licenseDataSourceListener));
    }

    @Override
    void updateDownloadState(String tenantAssetId, DownloadState downloadState, Double progress,
                             long contentLength, Throwable error) {
        // The store is written before the update is emitted, so a subscriber that reads the store
        // on an update sees the new state.
        store.updateDownloadProgress(tenantAssetId, progress, downloadState);
        // C.LENGTH_UNSET means the length is unknown and leaves the stored length as it was.
        if (contentLength != C.LENGTH_UNSET) {
            store.setContentLength(tenantAssetId, contentLength);
        }
        updates.onNext(new DownloadUpdateInfo(tenantAssetId, downloadState, progress, contentLength, error));
    }

    @Override
    void onNetworkRequired() {
        events.onNext(EVENT_NETWORK_REQUIRED);
    }

    @Override
    protected void handleDownloadManagerInitialized(DownloadManager dm) {
        store.syncContentLengths(dm);
    }

    /**
     * Like Runnable, but may throw checked exceptions, so ok can wrap store and license calls that
     * throw.
     */
    private interface Action {
        void run() throws Exception;
    }

    /**
     * The action runs at subscription, not when ok is called, on whatever scheduler the subscriber
     * picks. Anything it throws becomes onError.
     */
    private static Observable<Ok> ok(Action action) {
        return Observable.fromCallable(() -> {
            action.run();
            return Ok.INSTANCE;
        });
    }

    private AssetData asset(String tenantAssetId) {
        // Blocks the calling thread on the store read and throws NoSuchElementException when no
        // row has the id.
        return getDownload(tenantAssetId, true).blockingFirst();
    }

    private static Map<String, String> toMap(String json) {
        // A null or JSON null input gives null. Malformed JSON throws JsonSyntaxException.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() { }.getType());
    }

    /** The provider's headers plus the given ones; manifest, license and API requests carry them, segment downloads do not. */
    private Map<String, String> withHeaders(Map<String, String> extraHeaders) {
        // Copied so callers can add keys without touching the shared map. Extra keys override
        // provider keys: provider {A:1} with extra {A:2, B:3} gives {A:2, B:3}.
        Map<String, String> all = new HashMap<>(headers);
        if (extraHeaders != null) {
            all.putAll(extraHeaders);
        }
        return all;
    }

    private String licenseUrl() {
        // The property is read on each call, so it can be set after construction.
        return System.getProperty("shield.api.url") + "/" + tenant + "/license";
    }

    /** Prepares the DASH manifest on the main thread; the result arrives on an IO thread. */
    private Observable<DashManifest> manifest(String url, Map<String, String> extraHeaders) {
        // subscribeOn makes the helper get created and prepared on the main thread. observeOn then
        // delivers the manifest or the error on an IO thread, where the callers' blocking license
        // work runs.
        return Observable.<DashManifest>create(emitter -> {
                    // Only manifest requests get the merged headers this way. The factory in
                    // createHttpMediaDrmCallback is built without them.
                    DownloadHelperWrapper helper = new DownloadHelperWrapper(context, Uri.parse(url),
                            DlmWrapper.getInstance(context).buildHttpDataSourceFactory(null)
                                    .setDefaultRequestProperties(withHeaders(extraHeaders)));
                    helper.prepare(new DownloadHelper.Callback() {
                        @Override
                        public void onPrepared(DownloadHelper downloadHelper) {
                            // The manifest is read before release. Both callbacks release the
                            // helper before ending the stream, so it is freed however prepare
                            // ends.
                            emitter.onNext(helper.getManifest());
                            helper.release();
                            emitter.onComplete();
                        }

                        @Override
                        public void onPrepareError(DownloadHelper downloadHelper, IOException e) {
                            helper.release();
                            emitter.onError(e);
                        }
                    });
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io());
    }

    /** Gets the offline license of the manifest's keys from the license server and stores it. */
    private void downloadLicense(String id, DashManifest manifest, String croToken,
                                 Map<String, String> extraHeaders) throws Exception {
        // The callback is built without headers. The loop below adds every key request property to
        // it.
        HttpMediaDrmCallback drmCallback = createHttpMediaDrmCallback(licenseUrl(), null);
        Map<String, String> properties = withHeaders(extraHeaders);
        // Properties are added in order: provider headers, extra headers, token params, then
        // X-DRM-INFO. A later put wins, so a header with the same name as a token param or
        // X-DRM-INFO is overwritten.
        properties.putAll(Utils.getParams(new ActionToken(croToken)));
        properties.put("X-DRM-INFO", Utils.createXDrmInfoHeader(Utils.getSystem(C.WIDEVINE_UUID),
                DashManifestHelper.getDefaultKIds(manifest)));
        for (Map.Entry<String, String> property : properties.entrySet()) {
            drmCallback.setKeyRequestProperty(property.getKey(), property.getValue());
        }
        // Only the first format that carries DRM init data is used for the license request.
        Format drmFormat = DashManifestHelper.getFormats(manifest).stream()
                .filter(format -> format.drmInitData != null).findFirst().orElse(null);
        OfflineLicenseHelper helper = licenseHelper(drmCallback);
        try {
            byte[] keySetId = helper.downloadLicense(drmFormat);
            // Stored as unwrapped Base64 so refreshExpiryDate can decode it back with the same
            // flag.
            store.setOfflineLicense(id, Base64.encodeToString(keySetId, Base64.NO_WRAP));
            storeExpiry(id, helper.getLicenseDurationRemainingSec(keySetId));
        } finally {
            helper.release();
        }
    }

    private OfflineLicenseHelper licenseHelper(HttpMediaDrmCallback drmCallback) {
        // A new helper and DRM session manager are built on each call. Callers release the helper
        // in a finally block.
        return new OfflineLicenseHelper(new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, drmProvider)
                .build(drmCallback), new DrmSessionEventListener.EventDispatcher());
    }

    /** The license's seconds left give its expiry date; its playback window is the play time in ms. */
    private void storeExpiry(String id, Pair<Long, Long> secondsLeft) {
        // first is the license's seconds left and second the playback seconds left. For example,
        // (86400, 7200) at time T stores expiry T + 86,400,000 and play time 7,200,000.
        store.updateLicenseExpiry(id, System.currentTimeMillis() + secondsLeft.first * 1000,
                secondsLeft.second * 1000);
    }

    /** A GET to the platform API with the user token; a 401 answer tells the callback. */
    private byte[] apiGet(String path) throws IOException {
        Map<String, String> requestHeaders = withHeaders(null);
        // Set after the provider headers, so it overrides any Authorization header among them.
        requestHeaders.put("Authorization", Utils.getAuthorisation(userToken));
        HttpDataSource source = DlmWrapper.getInstance(context).buildHttpDataSourceFactory(null)
                .setDefaultRequestProperties(requestHeaders).createDataSource();
        try {
            // For base B, tenant t and path /offline-token/42 the URL is B/t/offline-token/42.
            source.open(new DataSpec(Uri.parse(System.getProperty("shield.api.url") + "/" + tenant + path)));
            return DataSourceUtil.readToEnd(source);
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            // Only a 401 with a callback set calls onTokenExpired. Every HTTP error is rethrown
            // afterwards, so the Observable still fails.
            if (e.responseCode == 401 && callback != null) {
                callback.onTokenExpired();
            }
            throw e;
        } finally {
            // The source is closed on success and on failure, including when open throws.
            source.close();
        }
    }
}
