/*
 * Immutable server-side ad insertion settings: an ad tracking URI, a config ID, two integer log
 * levels and two flags, made through the nested single-use Builder. build parses the tracking URL
 * into a Uri and returns null instead of an object when the initialized flag is true but no URL
 * was given, so callers must be ready for a null result. equals and hashCode cover all six fields,
 * so two instances built from the same inputs compare equal.
 */
package com.alletec.doris.entity;

import static androidx.media3.common.util.Assertions.checkState;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.utils.ObjectUtils;

/**
 * This implementation of {@link Source.AdProperties} can be used for loading ads
 * using server side ad insertion.
 */
public class AmtSsaiProperties implements Source.AdProperties {

    /**
     * Each setter checks the build flag first and returns this for chaining; after build, any
     * setter or a second build throws IllegalStateException.
     */
    public static class Builder {

        @Nullable
        private String adTrackingUrl;
        @Nullable
        private String dzConfigId;
        private int dzLogLevel;
        private int mtLogLevel;

        private boolean isInitialized;
        private boolean isProduction;

        private boolean buildCalled;

        /**
         * Log levels start at 0 and both flags at true, so a default builder with no URL set
         * returns null from build.
         */
        public Builder() {
            dzLogLevel = 0;
            mtLogLevel = 0;

            isInitialized = true;
            isProduction = true;
        }

        @NonNull
        public Builder setAdTrackingUrl(@Nullable String adTrackingUrl) {
            checkState(!buildCalled);
            this.adTrackingUrl = adTrackingUrl;
            return this;
        }

        @NonNull
        public Builder setDzConfigId(@Nullable String dzConfigId) {
            checkState(!buildCalled);
            this.dzConfigId = dzConfigId;
            return this;
        }

        @NonNull
        public Builder setDzLogLevel(int dzLogLevel) {
            checkState(!buildCalled);
            this.dzLogLevel = dzLogLevel;
            return this;
        }

        @NonNull
        public Builder setMtLogLevel(int mtLogLevel) {
            checkState(!buildCalled);
            this.mtLogLevel = mtLogLevel;
            return this;
        }

        @NonNull
        public Builder setInitialized(boolean initialized) {
            checkState(!buildCalled);
            isInitialized = initialized;
            return this;
        }

        @NonNull
        public Builder setProduction(boolean production) {
            checkState(!buildCalled);
            isProduction = production;
            return this;
        }

        /**
         * The flag is set before the result is chosen, so even a null result uses up the builder.
         */
        public AmtSsaiProperties build() {
            checkState(!buildCalled);
            buildCalled = true;

            // TextUtils.isEmpty treats null and zero-length text alike, so either leaves no URI;
            // any other text, including spaces only, is parsed as given.
            Uri adTrackingUri = TextUtils.isEmpty(adTrackingUrl) ? null : Uri.parse(adTrackingUrl);
            // Cases: initialized with a URI gives an object; initialized without one gives null;
            // not initialized gives an object with or without a URI, which is the only route to a
            // null adTrackingUri.
            return isInitialized && adTrackingUri == null ? null : new AmtSsaiProperties(
                    adTrackingUri,
                    dzConfigId,
                    dzLogLevel,
                    mtLogLevel,
                    isInitialized,
                    isProduction
            );
        }
    }

    // Null only when built with isInitialized set to false and no tracking URL.
    @Nullable
    private final Uri adTrackingUri;

    @Nullable
    private final String dzConfigId;

    private final int dzLogLevel;
    private final int mtLogLevel;

    private final boolean isInitialized;
    private final boolean isProduction;

    /**
     * Package-private, so code outside this package gets instances only through Builder.
     */
    AmtSsaiProperties(@Nullable Uri adTrackingUri, @Nullable String dzConfigId, int dzLogLevel, int mtLogLevel, boolean isInitialized, boolean isProduction) {
        this.adTrackingUri = adTrackingUri;
        this.dzConfigId = dzConfigId;
        this.dzLogLevel = dzLogLevel;
        this.mtLogLevel = mtLogLevel;
        this.isInitialized = isInitialized;
        this.isProduction = isProduction;
    }

    @Nullable
    public Uri getAdTrackingUri() {
        return adTrackingUri;
    }

    @Nullable
    public String getDzConfigId() {
        return dzConfigId;
    }

    public int getDzLogLevel() {
        return dzLogLevel;
    }

    public int getMtLogLevel() {
        return mtLogLevel;
    }

    public boolean isInitialized() {
        return isInitialized;
    }

    public boolean isProduction() {
        return isProduction;
    }

    @Override
    public boolean equals(@Nullable Object obj) {

        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AmtSsaiProperties)) {
            return false;
        }

        AmtSsaiProperties that = (AmtSsaiProperties) obj;
        return ObjectUtils.areEqual(adTrackingUri, that.adTrackingUri)
                && ObjectUtils.areEqual(dzConfigId, that.dzConfigId)
                && dzLogLevel == that.dzLogLevel
                && mtLogLevel == that.mtLogLevel
                && isInitialized == that.isInitialized
                && isProduction == that.isProduction;
    }

    @Override
    public int hashCode() {

        // Combines the same six fields that equals compares, with a multiplier of 31, nulls as 0
        // and booleans as 1 or 0. Example: null URI and config ID, both levels 0, isInitialized
        // false and isProduction true gives 0, 0, 0, 0, 0, then 31 × 0 + 1 = 1.
        int result = adTrackingUri == null ? 0 : adTrackingUri.hashCode();
        result = 31 * result + (dzConfigId == null ? 0 : dzConfigId.hashCode());
        result = 31 * result + dzLogLevel;
        result = 31 * result + mtLogLevel;
        result = 31 * result + (isInitialized ? 1 : 0);
        result = 31 * result + (isProduction ? 1 : 0);

        return result;
    }
}
