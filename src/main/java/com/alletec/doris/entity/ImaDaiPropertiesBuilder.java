/*
 * Collects optional settings for one ImaDaiProperties object and creates it with build. Setters
 * store values as given and return the builder for chaining, except setFallbackUrl, which parses
 * its string into a Uri. Once build has run, every setter and any second build throw through
 * checkState, so each builder yields at most one object.
 */
package com.alletec.doris.entity;

import static androidx.media3.common.util.Assertions.checkState;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ImaDaiPropertiesBuilder {

    @Nullable
    private String assetKey;
    @Nullable
    private String contentSourceId;
    @Nullable
    private String videoId;

    @Nullable
    private String authToken;
    @Nullable
    private String apiKey;
    @Nullable
    private Uri fallbackUri;
    @Nullable
    private String language;

    @Nullable
    private AdTagParameters adTagParameters;
    /**
     * Both stay 0 when never set; nothing here checks that the start comes before the end, so any
     * pair is passed through.
     */
    private long adTagParametersValidFrom;
    private long adTagParametersValidUntil;

    private boolean buildCalled;

    /**
     * Fields keep Java defaults: null for references, 0 for the two longs and false for
     * buildCalled.
     */
    public ImaDaiPropertiesBuilder() {
        // Don't initialize any fields.
    }

    @NonNull
    public ImaDaiPropertiesBuilder setAssetKey(@Nullable String assetKey) {
        checkState(!buildCalled);
        this.assetKey = assetKey;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setContentSourceId(@Nullable String contentSourceId) {
        checkState(!buildCalled);
        this.contentSourceId = contentSourceId;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setVideoId(@Nullable String videoId) {
        checkState(!buildCalled);
        this.videoId = videoId;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setAuthToken(@Nullable String authToken) {
        checkState(!buildCalled);
        this.authToken = authToken;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setApiKey(@Nullable String apiKey) {
        checkState(!buildCalled);
        this.apiKey = apiKey;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setFallbackUrl(@Nullable String fallbackUrl) {
        checkState(!buildCalled);
        // Only null maps to a null Uri; any other string, empty included, is handed to Uri.parse,
        // which builds a Uri without validating it.
        this.fallbackUri = fallbackUrl == null ? null : Uri.parse(fallbackUrl);
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setLanguage(@Nullable String language) {
        checkState(!buildCalled);
        this.language = language;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setAdTagParameters(@Nullable AdTagParameters adTagParameters) {
        checkState(!buildCalled);
        this.adTagParameters = adTagParameters;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setAdTagParametersValidFrom(long adTagParametersValidFrom) {
        checkState(!buildCalled);
        this.adTagParametersValidFrom = adTagParametersValidFrom;
        return this;
    }

    @NonNull
    public ImaDaiPropertiesBuilder setAdTagParametersValidUntil(long adTagParametersValidUntil) {
        checkState(!buildCalled);
        this.adTagParametersValidUntil = adTagParametersValidUntil;
        return this;
    }

    @NonNull
    public ImaDaiProperties build() {
        checkState(!buildCalled);
        // The flag is set before construction, so the builder counts as used even if the
        // ImaDaiProperties constructor throws.
        buildCalled = true;

        // Arguments go by position; six of them are Strings, so a reordering here or in the
        // constructor would compile and silently swap values.
        return new ImaDaiProperties(
                assetKey,
                contentSourceId,
                videoId,
                authToken,
                apiKey,
                fallbackUri,
                language,
                adTagParameters,
                adTagParametersValidFrom,
                adTagParametersValidUntil
        );
    }
}
