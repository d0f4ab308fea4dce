package com.telrorix.shield.downloads;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.AssetSpec;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.telrorix.shield.downloads.entity.DownloadUpdateInfo;
import com.telrorix.shield.downloads.entity.Ok;
import com.telrorix.shield.drm.entity.ActionToken;

import androidx.media3.datasource.TransferListener;
import androidx.media3.exoplayer.drm.HttpMediaDrmCallback;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Contract for offline downloads. Most operations return an Observable, so their results and
 * failures arrive asynchronously instead of from the call itself.
 */
public interface DownloadProvider {

    /**
     * Callback for token related events.
     */
    interface Callback {
        /**
         * Called when the token has expired.
         */
        void onTokenExpired();
    }

    /**
     * Initializes the provider.
     * @param tenant Tenant for the API layer
     * @param userId User id
     * @param userToken User token
     * @param deviceToken Device token
     * @param headers Other headers to include in the requests
     */
    void setup(String tenant, String userId,
               String userToken, String deviceToken, Map<String, String> headers);

    /**
     * Sets the headers for the content request.
     */
    void setHeaders(Map<String, String> headers);

    /**
     * Add headers to those already set.
     */
    void addHeaders(Map<String, String> headers);

    /**
     * Starts the DownloadService.
     */
    void startService();

    /**
     * Resets the provider.
     */
    void reset();

    /**
     * Sets Wi-Fi only downloads.
     */
    void setWiFiOnlyDownloads(boolean wiFiOnlyDownloads);

    /**
     * Sets a new token. The callback is notified when the token expires.
     */
    void setToken(String token, Callback callback);

    /**
     * Returns the offline action token for the given content.
     */
    Observable<ActionToken> getOfflineActionToken(String contentId);

    /**
     * Enqueues a new download.
     */
    Observable<Ok> addDownload(String videoUrl, VideoQuality videoQuality,
                               Locale language,
                               String tenantAssetId, String extraText,
                               String token, Map<String, String> headers,
                               String images, String subtitles,
                               String periodNoWatch, String periodPartialWatch, Boolean renewAllowed);

    /**
     * Enqueues a new download.
     */
    Observable<Ok> addDownload(AssetSpec spec);

    /**
     * Observe this object for download updates
     */
    Observable<DownloadUpdateInfo> getDownloadsObservable();

    /**
     * Observe this object for global events.
     */
    Observable<String> getGlobalEventObservable();

    /**
     * Returns a download with the given tenant asset id
     */
    Observable<AssetData> getDownload(String tenantAssetId, boolean detach);

    /**
     * Returns the stored downloads in the given state
     */
    Observable<List<AssetData>> getDownloads(DownloadState downloadState, boolean detach);

    /**
     * Returns all stored downloads
     */
    Observable<List<AssetData>> getAllDownloads(boolean detach);

    /**
     * Same as the one-argument form with detach set to false.
     */
    default Observable<List<AssetData>> getAllDownloads(){
        return getAllDownloads(false);
    }

    /**
     * Same as the two-argument form with detach set to false.
     */
    default Observable<AssetData> getDownload(String tenantAssetId){
        return getDownload(tenantAssetId, false);
    }

    /**
     * Same as the two-argument form with detach set to false.
     */
    default Observable<List<AssetData>> getDownloads(DownloadState downloadState){
        return getDownloads(downloadState, false);
    }


    /**
     * Replaces the free-form extra data stored for the asset with the given tenant asset id.
     */
    Observable<Ok> updateExtraData(String tenantAssetId, String extraData);

    /**
     * Renews the license of the given asset.
     */
    Observable<Ok> renewLicense(String tenantAssetId);

    /**
     * Renews the license of the given asset.
     */
    Observable<Ok> renewLicense(AssetSpec spec);

    /**
     * Removes the given download.
     */
    Observable<Ok>  removeDownload(String tenantAssetId);

    /**
     * Pauses the given download
     */
    Observable<Ok>  pauseDownload(String tenantAssetId);

    /**
     * Resumes the given download
     */
    Observable<Ok>  resumeDownload(String tenantAssetId);

    /**
     * Resumes all downloads.
     */
    Observable<Ok>  resumeAllDownloads();

    /**
     * Pauses all downloads
     */
    Observable<Ok>  pauseAllDownloads();

    /**
     * Cancels all downloads
     */
    Observable<Ok>  cancelAllDownloads();

    /**
     * Records a new watch progress for the asset with the given tenant asset id.
     */
    Observable<Ok>  updateWatchProgress(String tenantAssetId, double newWatchProgress);

    /**
     * Refreshes the stored expiry date of the given asset.
     */
    Observable<Ok>  refreshExpiryDate(String tenantAssetId);

    /**
     * Builds the DRM callback that fetches licenses from the given server URL. The listener
     * observes the license data transfers.
     */
    HttpMediaDrmCallback createHttpMediaDrmCallback(String licenseServerUrl,
                                                    TransferListener licenseDataSourceListener);

}
