/*
 * Immutable settings for an IMA dynamic ad insertion stream request: stream identifiers,
 * credentials, a fallback URI, a language, and ad tag parameters with the window in which they are
 * valid.
 */
package com.alletec.doris.entity;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The stream request of an IMA dynamic ad insertion. Built by {@link ImaDaiPropertiesBuilder}.
 */
public final class ImaDaiProperties implements Source.AdProperties {

  /**
   * Nullable strings, so any identifier or credential can be absent.
   */
  @Nullable private final String assetKey, contentSourceId, videoId, authToken, apiKey, language;
  @Nullable private final Uri fallbackUri;
  @Nullable private final AdTagParameters adTagParameters;
  /**
   * Primitive longs, so they cannot be null. The window's two ends are stored exactly as given.
   */
  private final long adTagParametersValidFrom, adTagParametersValidUntil;

  /**
   * Package-private and positional. fallbackUri comes between apiKey and language here, unlike in
   * the field declarations, so match arguments by position, not by field order.
   */
  ImaDaiProperties(String assetKey, String contentSourceId, String videoId, String authToken,
      String apiKey, Uri fallbackUri, String language, AdTagParameters adTagParameters,
      long adTagParametersValidFrom, long adTagParametersValidUntil) {
    this.assetKey = assetKey;
    this.contentSourceId = contentSourceId;
    this.videoId = videoId;
    this.authToken = authToken;
    this.apiKey = apiKey;
    this.fallbackUri = fallbackUri;
    this.language = language;
    this.adTagParameters = adTagParameters;
    this.adTagParametersValidFrom = adTagParametersValidFrom;
    this.adTagParametersValidUntil = adTagParametersValidUntil;
  }
}
