package com.telrorix.shield.downloads.entity;

/**
 * One state update of a download. Progress is 0 to 1; error is set only for ERROR.
 */
public class DownloadUpdateInfo {
    public final String tenantAssetId;
    public final DownloadState downloadState;
    public final Double progress;
    public final long contentLength;
    public final Throwable error;

    public DownloadUpdateInfo(String tenantAssetId, DownloadState downloadState, Double progress,
                              long contentLength, Throwable error) {
        this.tenantAssetId = tenantAssetId;
        this.downloadState = downloadState;
        this.progress = progress;
        this.contentLength = contentLength;
        this.error = error;
    }
}
