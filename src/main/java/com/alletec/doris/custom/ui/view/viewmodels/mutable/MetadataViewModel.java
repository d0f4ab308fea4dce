/*
 * Mutable bag of the current item's metadata: titles, images, markers, live and audio flags, and
 * start and end dates. Callers read and write the public fields directly. reset puts every field
 * back to its initial value, references to null and both flags to false.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.entity.marker.SkipMarker;
import com.alletec.doris.custom.ui.entity.marker.WatchFromStartMarker;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel;
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

import java.util.List;

/**
 * The fields are public and written without notification; no view listens to them.
 */
public class MetadataViewModel extends BaseViewModel implements ResettableViewModel {

    @Nullable public String id;
    @Nullable public String title;
    @Nullable public String secondaryTitle;
    @Nullable public String description;
    @Nullable public String thumbnailUrl;
    @Nullable public String bifsUrl;
    @Nullable public List<Annotation> annotations;
    @Nullable public WatermarkImage watermarkImage;
    @Nullable public List<SkipMarker> skipMarkers;
    /**
     * Primitives start false, and reset sets them false again, so they can never be null.
     */
    public boolean isAudioOnly;
    public boolean isLive;
    /**
     * Boxed, so null can mean no date, unlike the primitive flags above.
     */
    @Nullable public Long startDate;
    @Nullable public Long endDate;
    @Nullable public String channelLogoUrl;
    @Nullable public WatermarkLabel watermarkLabel;
    @Nullable public WatchFromStartMarker watchFromStartMarker;

    public void notifyChanged() {}

    @Override
    public void reset() {
        // A chained assignment that clears all seven string fields at once. A new String field
        // must be added here or in its own line.
        id = title = secondaryTitle = description = thumbnailUrl = bifsUrl = channelLogoUrl = null;
        annotations = null;
        watermarkImage = null;
        skipMarkers = null;
        // Only these two primitives need false. Every other field is a nullable reference cleared
        // to null.
        isAudioOnly = isLive = false;
        startDate = endDate = null;
        watermarkLabel = null;
        watchFromStartMarker = null;
    }

    /**
     * Has no setters, so build returns a model with every field at its initial value, the same as
     * one after reset.
     */
    public static class Builder {

        public MetadataViewModel build() {
            return new MetadataViewModel();
        }
    }
}
