package com.telrorix.shield.downloads.entity;

import com.telrorix.shield.downloads.VideoQuality;

import java.util.Locale;
import java.util.Map;

/**
 * Everything needed to download an asset and its offline license. The token is the offline action
 * token's CRO token; images and subtitles are JSON objects of name to URL.
 */
public class AssetSpec {
    public final String videoUrl;
    public final VideoQuality videoQuality;
    public final Locale language;
    public final String tenantAssetId;
    public final String extraText;
    public final String token;
    public final Map<String, String> headers;
    public final String images;
    public final String subtitles;
    public final String periodNoWatch;
    public final String periodPartialWatch;
    public final Boolean renewAllowed;

    public AssetSpec(String videoUrl, VideoQuality videoQuality, Locale language,
                     String tenantAssetId, String extraText, String token, Map<String, String> headers,
                     String images, String subtitles, String periodNoWatch,
                     String periodPartialWatch, Boolean renewAllowed) {
        this.videoUrl = videoUrl;
        this.videoQuality = videoQuality;
        this.language = language;
        this.tenantAssetId = tenantAssetId;
        this.extraText = extraText;
        this.token = token;
        this.headers = headers;
        this.images = images;
        this.subtitles = subtitles;
        this.periodNoWatch = periodNoWatch;
        this.periodPartialWatch = periodPartialWatch;
        this.renewAllowed = renewAllowed;
    }
}
