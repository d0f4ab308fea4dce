/*
 * Persists downloaded asset records (AssetData) in Realm and updates them by asset id. The
 * constructor sets the process-wide default Realm configuration. Every write runs through
 * executeTransaction on a default instance that is closed afterwards. Most methods are
 * synchronized on the store, so they run one at a time. Update methods touch only the first record
 * whose id matches and do nothing when none does. syncContentLengths copies content lengths of
 * completed downloads from the download manager into records that still lack one.
 */
package com.telrorix.shield.downloads;

import android.content.Context;

import com.telrorix.shield.downloads.entity.AssetData;
import com.telrorix.shield.downloads.entity.DownloadState;
import com.google.gson.Gson;

import androidx.media3.exoplayer.offline.Download;
import androidx.media3.exoplayer.offline.DownloadCursor;
import androidx.media3.exoplayer.offline.DownloadManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class RealmAssetStore {

    RealmAssetStore(Context context) {
        // The default configuration applies to every Realm.getDefaultInstance call in the process,
        // including those in this class; files with an older schema version are migrated by
        // AssetDataMigration.
        Realm.init(context);
        RealmConfiguration config = new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new AssetDataMigration())
                .allowWritesOnUiThread(true)
                .build();
        Realm.setDefaultConfiguration(config);
    }

    public synchronized void insertAsset(String id,
                                         String title,
                                         String extra,
                                         String url,
                                         String localFileUri,
                                         String language,
                                         String quality,
                                         Double downloadProgress,
                                         Long expiryDate,
                                         String downloadId,
                                         Long contentLength,
                                         String periodNoWatch,
                                         String periodPartialWatch,
                                         String periodCompleteWatch,
                                         Boolean renewAllowed,
                                         Long downloadTime) {
        executeTransaction(r -> {
            // A new record is created on every call without looking up an existing one. Inserting
            // the same id twice leaves two records, and the by-id updates then reach only the
            // first.
            AssetData asset = r.createObject(AssetData.class);
            asset.setId(id);
            asset.setTitle(title);
            asset.setExtra(extra);
            asset.setUrl(url);
            asset.setLocalFileUri(localFileUri);
            asset.setLanguage(language);
            asset.setQuality(quality);
            asset.setDownloadProgress(downloadProgress);
            asset.setExpiryDate(expiryDate);
            asset.setDownloadId(downloadId);
            asset.setContentLength(contentLength);
            asset.setPeriodNoWatch(periodNoWatch);
            asset.setPeriodPartialWatch(periodPartialWatch);
            asset.setPeriodCompleteWatch(periodCompleteWatch);
            asset.setRenewAllowed(renewAllowed);
            asset.setDownloadTime(downloadTime);
        });
    }

    synchronized void setOfflineLicense(String contentId, String offlineLicense) {
        // Only the first asset with the given id is updated
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                iterator.next().setOfflineLicense(offlineLicense);
            }
        });
    }

    void updateExpiryDate(String contentId, Long expiryDate) {
        // A null play time leaves the stored play time untouched.
        updateLicenseExpiry(contentId, expiryDate, null);
    }

    synchronized void setDownloadTime(String contentId, Long newDownloadTime) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                iterator.next().setDownloadTime(newDownloadTime);
            }
        });
    }

    private RealmQuery queryById(Realm r, String id) {
        // Exact match on the id field; findAllById runs this query.
        return r.where(AssetData.class)
                .equalTo("id", id);

    }


    synchronized void deleteAsset(String id) {
        executeTransaction(r -> {
            RealmResults<AssetData> asset = findAllById(r, id);
            // Only the first matching record is removed; with no match nothing happens.
            if (asset.iterator().hasNext())
                asset.deleteFirstFromRealm();
        });
    }

    /**
     * A null list means no filter, so all assets are returned. States are matched by enum name.
     * With detach, the results are unmanaged copies and the Realm is closed; otherwise they are
     * live objects tied to this thread's Realm, which stays open for them.
     */
    synchronized List<AssetData> getAssetsByState(final List<DownloadState> downloadStates, final boolean detach) {

        List<AssetData> assetList = new ArrayList<>();
        String[] stateNames = null;

        if (downloadStates != null) {
            stateNames = new String[downloadStates.size()];
            for (int i = 0; i < downloadStates.size(); i++) {
                // Null entries in the filter list become null names in the query.
                stateNames[i] = downloadStates.get(i) != null ? downloadStates.get(i).name() : null;
            }
        }

        Realm r = Realm.getDefaultInstance();
        RealmQuery<AssetData> query = r.where(AssetData.class);

        if (stateNames != null) {
            query.in("downloadState", stateNames);
        }

        final RealmResults<AssetData> all = query.findAll();


        for (AssetData asset : all) {
            if (detach) {
                // Detached copies stay readable after the Realm is closed below; live objects must
                // not be used once their Realm closes.
                assetList.add(r.copyFromRealm(asset));
            } else {
                assetList.add(asset);
            }
        }


        // Newest download time first, records without one last: times 5, null and 9 sort as 9, 5,
        // null.
        assetList.sort(Comparator.comparing(AssetData::getDownloadTime, Comparator.nullsLast(Comparator.reverseOrder())));
        if (detach) {
            r.close();
        }

        return assetList;
    }

    synchronized void updateLicenseExpiry(String contentId, Long licenseExpiryDate, Long playTime) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setExpiryDate(licenseExpiryDate);
                if (playTime != null) {
                    asset.setPlayTime(playTime);
                }
            }
        });
    }

    synchronized void updateDownloadProgress(String contentId, Double progress, DownloadState downloadState) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                // Progress and state are written in one transaction, so readers see both change
                // together.
                asset.setDownloadProgress(progress);
                asset.setDownloadState(downloadState);
            }
        });
    }

    /** Runs the transaction on a Realm instance that is closed afterwards. */
    private void executeTransaction(Realm.Transaction transaction) {
        // If the transaction throws, Realm cancels it and the exception propagates after the
        // instance is closed.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(transaction);
        }
    }

    private RealmResults findAllById(Realm r, String id) {
        return queryById(r, id).findAll();
    }

    synchronized void setContentLength(String contentId, Long length) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                iterator.next().setContentLength(length);
            }
        });
    }

    synchronized void recordWatchProgress(String contentId, double newProgress) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setWatchProgress(newProgress);
                final Double max = asset.getMaxWatchProgress();
                // The maximum only grows. With a stored max of 0.6, recording 0.4 sets watch
                // progress to 0.4 and keeps 0.6; recording 0.8 sets both to 0.8. A null max takes
                // the first value.
                if (max == null || max < newProgress) {
                    asset.setMaxWatchProgress(newProgress);
                }
            }
        });
    }

    synchronized void updatePeriods(String contentId, String no, String partial, String complete, Boolean renewAllowed) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, contentId).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                asset.setPeriodNoWatch(no);
                asset.setPeriodPartialWatch(partial);
                asset.setPeriodCompleteWatch(complete);
                asset.setRenewAllowed(renewAllowed);
            }
        });
    }

    synchronized void setExtraText(String id, String extra) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, id).iterator();
            if (iterator.hasNext()) {
                iterator.next().setExtra(extra);
            }
        });
    }

    synchronized void saveMetadata(String id, Map<String, String> imageUrlMap, Map<String, String> subtitleUrlMap) {
        executeTransaction(r -> {
            Iterator<AssetData> iterator = findAllById(r, id).iterator();
            if (iterator.hasNext()) {
                AssetData asset = iterator.next();
                // Both maps are stored as JSON strings.
                asset.setImages(new Gson().toJson(imageUrlMap));
                asset.setSubtitles(new Gson().toJson(subtitleUrlMap));
            }
        });
    }

    synchronized void syncContentLengths(DownloadManager downloadManager) {
        // Live records, not detached copies, are needed so the setter inside the transaction below
        // writes into Realm.
        List<AssetData> assets = getAssetsByState(null, false);
        // With nothing to fill, the download index is never opened.
        if (!hasMissingContentLength(assets)) {
            return;
        }
        // Only completed downloads are read; the try block closes the cursor.
        try (DownloadCursor downloadCursor =
                     downloadManager.getDownloadIndex().getDownloads(
                             Download.STATE_COMPLETED)) {

            executeTransaction(r -> {
                // All matches are written in a single transaction, so a failure leaves none of
                // them changed.
                while (downloadCursor.moveToNext()) {
                    Download download = downloadCursor.getDownload();
                    String id = download.request.id;
                    AssetData downloaded = findById(assets, id);
                    // Existing lengths are kept; only null ones are filled.
                    if (downloaded != null && downloaded.getContentLength() == null) {
                        downloaded.setContentLength(download.contentLength);
                    }
                }
            });

        } catch (IOException e) {
            // Content lengths stay unset
        }

    }

    private AssetData findById(List<AssetData> assets, String id) {
        for (AssetData asset : assets) {
            // A null id never matches; the first record with an equal id wins.
            if (id != null && id.equals(asset.getId())) {
                return asset;
            }
        }

        return null;
    }

    private boolean hasMissingContentLength(List<AssetData> assets) {
        boolean hasMissingContentLength = false;
        for (AssetData asset : assets) {
            if (asset.getContentLength() == null) {
                hasMissingContentLength = true;
                // One null length is enough to require a sync, so the scan stops there.
                break;
            }
        }
        return hasMissingContentLength;
    }

}
