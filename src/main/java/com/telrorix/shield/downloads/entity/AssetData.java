/*
 * Realm entity for one stored download, which DefaultDownloadProvider and its store fill and read
 * through these accessors. Realm keeps each private field as a column. The boxed types let columns
 * hold null until a value is known, for example no license or expiry before downloadLicense
 * succeeds. Several columns have only a setter or only a getter here.
 */
package com.telrorix.shield.downloads.entity;

import io.realm.RealmObject;

/**
 * One stored download. It has no primary key: several rows may share an id, and the store's
 * updaters change the first one. The download state is stored by its enum name.
 */
public class AssetData extends RealmObject {
    private String id;
    private String title;
    private String extra;
    private String url;
    private String localFileUri;
    private String language;
    private String quality;
    private Double downloadProgress;
    /**
     * Epoch ms: the time storeExpiry ran plus the license's seconds left times 1000.
     */
    private Long expiryDate;
    /**
     * Playback window in ms, the license's playback seconds times 1000.
     */
    private Long playTime;
    private String downloadId;
    private Long contentLength;
    private String periodNoWatch;
    private String periodPartialWatch;
    private String periodCompleteWatch;
    private Boolean renewAllowed;
    private Long downloadTime;
    /**
     * Base64 (NO_WRAP) of the Widevine keySetId, which refreshExpiryDate decodes to query the CDM.
     */
    private String offlineLicense;
    private String images;
    private String subtitles;
    private Double watchProgress;
    private Double maxWatchProgress;
    /**
     * Name of a DownloadState constant, or null before any state is set.
     */
    private String downloadState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLocalFileUri(String localFileUri) {
        this.localFileUri = localFileUri;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setDownloadProgress(Double downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Long expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPlayTime(Long playTime) {
        this.playTime = playTime;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public Long getContentLength() {
        return contentLength;
    }

    public void setContentLength(Long contentLength) {
        this.contentLength = contentLength;
    }

    public void setPeriodNoWatch(String periodNoWatch) {
        this.periodNoWatch = periodNoWatch;
    }

    public void setPeriodPartialWatch(String periodPartialWatch) {
        this.periodPartialWatch = periodPartialWatch;
    }

    public void setPeriodCompleteWatch(String periodCompleteWatch) {
        this.periodCompleteWatch = periodCompleteWatch;
    }

    public void setRenewAllowed(Boolean renewAllowed) {
        this.renewAllowed = renewAllowed;
    }

    public Long getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(Long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getOfflineLicense() {
        return offlineLicense;
    }

    public void setOfflineLicense(String offlineLicense) {
        this.offlineLicense = offlineLicense;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setSubtitles(String subtitles) {
        this.subtitles = subtitles;
    }

    /**
     * Takes a primitive double, so this setter can't store null even though the column can hold
     * it.
     */
    public void setWatchProgress(double watchProgress) {
        this.watchProgress = watchProgress;
    }

    public Double getMaxWatchProgress() {
        return maxWatchProgress;
    }

    public void setMaxWatchProgress(double maxWatchProgress) {
        this.maxWatchProgress = maxWatchProgress;
    }

    public DownloadState getDownloadState() {
        // valueOf throws IllegalArgumentException for a stored name that no constant has, for
        // example after a constant is renamed.
        return downloadState == null ? null : DownloadState.valueOf(downloadState);
    }

    public void setDownloadState(DownloadState downloadState) {
        // A null state throws NullPointerException here, so this setter can't set the column back
        // to null.
        this.downloadState = downloadState.name();
    }
}
