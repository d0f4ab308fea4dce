package com.telrorix.shield.downloads.entity;

/**
 * State of a download as the provider reports it. Stored by name in AssetData.
 */
public enum DownloadState {
    NOT_DOWNLOADED,
    PAUSED,
    DOWNLOADING,
    DOWNLOADED,
    ERROR
}
