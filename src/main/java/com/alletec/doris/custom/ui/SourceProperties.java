/*
 * Bundles a player screen's configuration into five mutable holder objects: the playback source
 * with its ad and analytics settings, content metadata, translated strings, button flags and
 * theme. Builder creates one instance of each holder up front. Its setters write straight into
 * those holders, and build() hands the same instances to the SourceProperties constructor, so the
 * built object and the builder share state. Only the seek-interval setters check their input.
 * setButtonConfig and setTheme copy field by field, while the other setters store the reference
 * they are given. The two hasImaCsai checks read the nested ad settings of the source section.
 */
package com.alletec.doris.custom.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrorix.shield.drm.entity.ActionToken;
import com.alletec.doris.common.ad.AdGlobalSettings;
import com.alletec.doris.custom.ui.entity.annotation.Annotation;
import com.alletec.doris.custom.ui.entity.marker.SkipMarker;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkImage;
import com.alletec.doris.custom.ui.entity.watermark.WatermarkLabel;
import com.alletec.doris.datasaver.BandwidthPolicy;
import com.alletec.doris.entity.AmtSsaiProperties;
import com.alletec.doris.entity.ImaCsaiProperties;
import com.alletec.doris.entity.Queue;
import com.alletec.doris.entity.SubtitlesPolicy;
import com.alletec.doris.entity.TextTrack;
import com.alletec.doris.entity.YoSsaiProperties;

import es.androidx.media3.common.endeavor.LimitedSeekRange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The five section references are final, but every field inside the sections is public and
 * mutable, so the configuration can still change after construction.
 */
public class SourceProperties {

    /**
     * Holds the playback-side settings written by the Builder setters; the non-zero defaults below
     * stay in effect whenever the matching setter is never called.
     */
    public static class Source {

        public String url;

        public String mimeType;

        /**
         * -1 stays here unless setResumePosition is called, and the Builder passes any value
         * through unchanged, including other negatives.
         */
        public long resumePosition = -1;

        public boolean shouldShowResumeOverlay;

        public List<String> preferredAudioLanguages;

        public List<String> preferredTextLanguages;

        public SubtitlesPolicy subtitlesPolicy;

        public BandwidthPolicy bandwidthPolicy;

        public boolean isPlaybackQualityChangeAllowed = true;

        public boolean isAutoPlayNextEnabled = true;

        public boolean isTrackPlayerError = false;

        public String appLanguageIso;

        public List<TextTrack> subtitles;

        public boolean shouldPlayOffline;

        public boolean isAudioOnly;

        public boolean isLive;

        /**
         * All four seek steps start at 30000 ms and change only through a Builder setter that is
         * given a value above zero.
         */
        public long seekBackwardIntervalMsVod = 30000L;

        public long seekForwardIntervalMsVod = 30000L;

        public long seekBackwardIntervalMsLive = 30000L;

        public long seekForwardIntervalMsLive = 30000L;

        public boolean hasControls = true;

        /**
         * Starts at 1f; setVolume stores any float as given, for example 1.5f or -1f, with no
         * clamping.
         */
        public float audioVolume = 1f;

        public boolean canMinimise = false;

        public boolean isCurrentPositionVisible = false;

        public boolean isNowPlayingVisible = true;

        public ImaCsaiProperties imaCsai;

        /**
         * Untyped key/value configuration stored by reference exactly as passed to setImaDai; mux,
         * conviva and beacon below are held the same way.
         */
        public Map<String, Object> imaDai;

        public YoSsaiProperties yossai;

        public AmtSsaiProperties amtSsai;

        public AdGlobalSettings adGlobalSettings;

        public Map<String, Object> mux;

        public Map<String, Object> conviva;

        public Map<String, Object> beacon;

        public ActionToken actionToken;

        public LimitedSeekRange limitedSeekRange;

        public boolean isTitleOnFullscreenVisible = false;

        public boolean isDefaultSettingsViewEnabled = true;

        public boolean isTapToSwitchTimeLabelFormatEnabled = true;

        public boolean hasExternalOverlay = false;
    }

    /**
     * Descriptive data for the content; the long dates default to 0, the boolean to false and the
     * object fields to null until a setter writes them.
     */
    public static class Metadata {

        public String id;

        public String title;

        public String secondaryTitle;

        public long startDate;

        public long endDate;

        public String channelLogoUrl;

        public String extension;

        public String previewUrl;

        public String thumbnailUrl;

        public WatermarkImage watermarkImage;

        public WatermarkLabel watermarkLabel;

        public List<Annotation> annotations;

        /**
         * Written by Builder.setPlaylist.
         */
        public Queue queue;

        public boolean hasClip;

        public List<SkipMarker> skipMarkers;

        public Theme theme;
    }

    public static class Translation {

        /**
         * Starts as an empty HashMap, so an object built without setTranslations still has a
         * non-null map; setTranslations replaces this reference rather than adding entries.
         */
        public Map<String, String> map = new HashMap<>();
    }

    /**
     * Each flag defaults to false, so a builder that never calls setButtonConfig produces a config
     * with all seven flags false.
     */
    public static class ButtonConfig {

        public boolean showInfo;
        public boolean showFullScreen;
        public boolean showFavourite;
        public boolean showSettings;
        public boolean showZoom;
        public boolean showShare;
        public boolean showClose;
    }

    /**
     * The numeric fields default to 0 and dateTimeFormat to null; setTheme(null) restores exactly
     * these values.
     */
    public static class Theme {

        public int accentColor;
        public int backgroundColor;
        public int loadingViewSize;
        public int fullScreenTimeBarMarginStart;
        public String dateTimeFormat;
    }

    @NonNull
    public final Source source;
    @NonNull
    public final Metadata metadata;
    @NonNull
    public final Translation translation;
    @NonNull
    public final ButtonConfig buttonConfig;
    @NonNull
    public final Theme theme;

    /**
     * Stores the given sections as they are, without copying, so anyone still holding a section
     * can change what this object reports.
     */
    public SourceProperties(
        @NonNull Source source,
        @NonNull Metadata metadata,
        @NonNull Translation translation,
        @NonNull ButtonConfig buttonConfig,
        @NonNull Theme theme
    ) {
        this.source = source;
        this.metadata = metadata;
        this.translation = translation;
        this.buttonConfig = buttonConfig;
        this.theme = theme;
    }

    /**
     * True only when client-side IMA settings exist and carry a non-null pre-roll tag URI, even an
     * empty one. For example, imaCsai with preRollAdTagUri set and midRollAdTagUri null gives true
     * here and false from hasImaCsaiMidRoll.
     */
    public boolean hasImaCsaiPreRoll() {
        return source.imaCsai != null && source.imaCsai.preRollAdTagUri != null;
    }

    /**
     * Applies the same two null checks to midRollAdTagUri, so pre-roll and mid-roll availability
     * are reported independently.
     */
    public boolean hasImaCsaiMidRoll() {
        return source.imaCsai != null && source.imaCsai.midRollAdTagUri != null;
    }

    /**
     * A fluent builder: each setter returns this, so calls can be chained before build().
     */
    public static class Builder {

        @NonNull
        private final Source source;

        @NonNull
        private final Metadata metadata;

        @NonNull
        private final Translation translation;

        @NonNull
        private final ButtonConfig buttonConfig;

        @NonNull
        private final Theme theme;

        /**
         * Creates every section eagerly, so the setters can write without null checks and build()
         * never passes a null section.
         */
        public Builder() {
            this.source = new Source();
            this.metadata = new Metadata();
            this.translation = new Translation();
            this.buttonConfig = new ButtonConfig();
            this.theme = new Theme();
        }

        /**
         * Has no runtime null check despite the annotation; url stays null if it is never set.
         */
        public Builder setUrl(@NonNull String url) {
            source.url = url;
            return this;
        }

        public Builder setMimeType(@NonNull String mimeType) {
            source.mimeType = mimeType;
            return this;
        }

        public Builder setResumePosition(long resumePosition) {
            source.resumePosition = resumePosition;
            return this;
        }

        public Builder setShouldShowResumeOverlay(boolean shouldShowResumeOverlay) {
            source.shouldShowResumeOverlay = shouldShowResumeOverlay;
            return this;
        }

        /**
         * Stores the caller's list reference itself, so later edits to that list show up in the
         * source; passing null clears any earlier value. The other nullable list setters behave
         * the same way.
         */
        public Builder setPreferredAudioLanguages(@Nullable List<String> preferredAudioLanguages) {
            source.preferredAudioLanguages = preferredAudioLanguages;
            return this;
        }

        public Builder setPreferredTextLanguages(@Nullable List<String> preferredTextLanguages) {
            source.preferredTextLanguages = preferredTextLanguages;
            return this;
        }

        public Builder setSubtitlesPolicy(@Nullable SubtitlesPolicy subtitlesPolicy) {
            source.subtitlesPolicy = subtitlesPolicy;
            return this;
        }

        public Builder setBandwidthPolicy(@Nullable BandwidthPolicy bandwidthPolicy) {
            source.bandwidthPolicy = bandwidthPolicy;
            return this;
        }

        public Builder setPlaybackQualityChangeAllowed(boolean isPlaybackQualityChangeAllowed) {
            source.isPlaybackQualityChangeAllowed = isPlaybackQualityChangeAllowed;
            return this;
        }

        /**
         * Values of 0 or below are ignored and the previous value is kept. For example,
         * setSeekBackwardIntervalVod(0) leaves 30000, while 10000 sets the interval to 10000 ms.
         */
        public Builder setSeekBackwardIntervalVod(long seekBackwardIntervalMsVod) {
            if (seekBackwardIntervalMsVod > 0) {
                source.seekBackwardIntervalMsVod = seekBackwardIntervalMsVod;
            }

            return this;
        }

        /**
         * Uses the same positivity guard as the backward VOD setter; a rejected value leaves
         * whatever was set before.
         */
        public Builder setSeekForwardIntervalVod(long seekForwardIntervalMsVod) {
            if (seekForwardIntervalMsVod > 0) {
                source.seekForwardIntervalMsVod = seekForwardIntervalMsVod;
            }

            return this;
        }

        /**
         * Touches only the live backward interval, so VOD intervals set earlier are unaffected;
         * non-positive input is ignored as in the VOD setters.
         */
        public Builder setSeekBackwardIntervalLive(long seekBackwardIntervalMsLive) {
            if (seekBackwardIntervalMsLive > 0) {
                source.seekBackwardIntervalMsLive = seekBackwardIntervalMsLive;
            }

            return this;
        }

        /**
         * Uses the same guard as the other three; for example, -5000 leaves the live forward step
         * at its previous value.
         */
        public Builder setSeekForwardIntervalLive(long seekForwardIntervalMsLive) {
            if (seekForwardIntervalMsLive > 0) {
                source.seekForwardIntervalMsLive = seekForwardIntervalMsLive;
            }

            return this;
        }

        public Builder setAutoPlayNextEnabled(boolean isAutoPlayNextEnabled) {
            source.isAutoPlayNextEnabled = isAutoPlayNextEnabled;
            return this;
        }

        public Builder setTrackPlayerError(boolean isTrackPlayerError) {
            source.isTrackPlayerError = isTrackPlayerError;
            return this;
        }

        public Builder setAppLanguageIso(@NonNull String languageIso) {
            source.appLanguageIso = languageIso;
            return this;
        }

        public Builder setSubtitles(@Nullable List<TextTrack> subtitles) {
            source.subtitles = subtitles;
            return this;
        }

        public Builder setShouldPlayOffline(boolean shouldPlayOffline) {
            source.shouldPlayOffline = shouldPlayOffline;
            return this;
        }

        public Builder setIsAudioOnly(boolean isAudioOnly) {
            source.isAudioOnly = isAudioOnly;
            return this;
        }

        public Builder setIsLive(boolean isLive) {
            source.isLive = isLive;
            return this;
        }

        public Builder setHasControls(boolean hasControls) {
            source.hasControls = hasControls;
            return this;
        }

        /**
         * Writes audioVolume with no range check.
         */
        public Builder setVolume(float volume) {
            source.audioVolume = volume;
            return this;
        }

        public Builder setCanMinimise(boolean canMinimise) {
            source.canMinimise = canMinimise;
            return this;
        }

        public Builder setCurrentPositionVisible(boolean isCurrentPositionVisible) {
            source.isCurrentPositionVisible = isCurrentPositionVisible;
            return this;
        }

        public Builder setNowPlayingVisible(boolean nowPlayingVisible) {
            source.isNowPlayingVisible = nowPlayingVisible;
            return this;
        }

        /**
         * Replacing imaCsai also changes what hasImaCsaiPreRoll and hasImaCsaiMidRoll return on
         * any SourceProperties already built by this builder, because they share this Source
         * instance.
         */
        public Builder setImaCsai(@Nullable ImaCsaiProperties imaCsai) {
            source.imaCsai = imaCsai;
            return this;
        }

        public Builder setImaDai(@Nullable Map<String, Object> imaDai) {
            source.imaDai = imaDai;
            return this;
        }

        public Builder setYoSsai(@Nullable YoSsaiProperties yossai) {
            source.yossai = yossai;
            return this;
        }

        public Builder setAmtSsai(@Nullable AmtSsaiProperties amtSsai) {
            source.amtSsai = amtSsai;
            return this;
        }

        public Builder setAdGlobalSettings(@Nullable AdGlobalSettings adGlobalSettings) {
            source.adGlobalSettings = adGlobalSettings;
            return this;
        }

        public Builder setMux(@Nullable Map<String, Object> mux) {
            source.mux = mux;
            return this;
        }

        public Builder setConviva(@Nullable Map<String, Object> conviva) {
            source.conviva = conviva;
            return this;
        }

        public Builder setBeacon(@Nullable Map<String, Object> beacon) {
            source.beacon = beacon;
            return this;
        }

        public Builder setActionToken(@Nullable ActionToken actionToken) {
            source.actionToken = actionToken;
            return this;
        }

        public Builder setLimitedSeekRange(@Nullable LimitedSeekRange limitedSeekRange) {
            source.limitedSeekRange = limitedSeekRange;
            return this;
        }

        public Builder setTitleOnFullscreenVisible(boolean isTitleOnFullscreenVisible) {
            source.isTitleOnFullscreenVisible = isTitleOnFullscreenVisible;
            return this;
        }

        public Builder setDefaultSettingsViewEnabled(boolean isDefaultSettingsViewEnabled) {
            source.isDefaultSettingsViewEnabled = isDefaultSettingsViewEnabled;
            return this;
        }

        public Builder setTapToSwitchTimeLabelFormatEnabled(boolean isTapToSwitchTimeLabelFormatEnabled) {
            source.isTapToSwitchTimeLabelFormatEnabled = isTapToSwitchTimeLabelFormatEnabled;
            return this;
        }

        public Builder setHasExternalOverlay(boolean hasExternalOverlay) {
            source.hasExternalOverlay = hasExternalOverlay;
            return this;
        }

        /**
         * Identity fields are stored without validation; a null passed despite the annotation is
         * kept as null.
         */
        public Builder setId(@NonNull String id) {
            metadata.id = id;
            return this;
        }

        public Builder setTitle(@NonNull String title) {
            metadata.title = title;
            return this;
        }

        public Builder setSecondaryTitle(@NonNull String secondaryTitle) {
            metadata.secondaryTitle = secondaryTitle;
            return this;
        }

        /**
         * Stored unchanged, with no ordering enforced between startDate and endDate here.
         */
        public Builder setStartDate(long startDate) {
            metadata.startDate = startDate;
            return this;
        }

        public Builder setEndDate(long endDate) {
            metadata.endDate = endDate;
            return this;
        }

        public Builder setChannelLogoUrl(@Nullable String channelLogoUrl) {
            metadata.channelLogoUrl = channelLogoUrl;
            return this;
        }

        public Builder setExtension(@Nullable String extension) {
            metadata.extension = extension;
            return this;
        }

        public Builder setPreviewUrl(@Nullable String previewUrl) {
            metadata.previewUrl = previewUrl;
            return this;
        }

        public Builder setThumbnailUrl(@Nullable String thumbnailUrl) {
            metadata.thumbnailUrl = thumbnailUrl;
            return this;
        }

        public Builder setWatermarkImage(@Nullable WatermarkImage watermarkImage) {
            metadata.watermarkImage = watermarkImage;
            return this;
        }

        public Builder setWatermarkLabel(@Nullable WatermarkLabel watermarkLabel) {
            metadata.watermarkLabel = watermarkLabel;
            return this;
        }

        public Builder setAnnotations(@Nullable List<Annotation> annotations) {
            metadata.annotations = annotations;
            return this;
        }

        /**
         * Stores the queue in metadata.queue, by reference.
         */
        public Builder setPlaylist(@Nullable Queue queue) {
            metadata.queue = queue;
            return this;
        }

        public Builder setHasClip(boolean hasClip) {
            metadata.hasClip = hasClip;
            return this;
        }

        public Builder setSkipMarkerList(@Nullable List<SkipMarker> skipMarkerList) {
            metadata.skipMarkers = skipMarkerList;
            return this;
        }

        /**
         * Replaces the default empty map with the caller's map instead of copying entries, so
         * later changes to that map are visible through the built translation; passing null would
         * replace it with null.
         */
        public Builder setTranslations(@NonNull Map<String, String> translations) {
            translation.map = translations;
            return this;
        }

        /**
         * Copies the seven flags into the builder's own ButtonConfig instead of keeping the
         * argument, so changing the argument after this call has no effect. A null argument throws
         * NullPointerException on the first read.
         */
        public Builder setButtonConfig(@NonNull ButtonConfig buttonConfig) {
            this.buttonConfig.showInfo = buttonConfig.showInfo;
            this.buttonConfig.showFullScreen = buttonConfig.showFullScreen;
            this.buttonConfig.showFavourite = buttonConfig.showFavourite;
            this.buttonConfig.showSettings = buttonConfig.showSettings;
            this.buttonConfig.showZoom = buttonConfig.showZoom;
            this.buttonConfig.showShare = buttonConfig.showShare;
            this.buttonConfig.showClose = buttonConfig.showClose;
            return this;
        }

        /**
         * Copies each of the five fields into the builder's own Theme. Passing null resets them
         * all, to 0 for the numbers and null for dateTimeFormat, rather than leaving earlier
         * values in place.
         */
        public Builder setTheme(@Nullable Theme theme) {
            this.theme.accentColor = theme != null ? theme.accentColor : 0;
            this.theme.backgroundColor = theme != null ? theme.backgroundColor : 0;
            this.theme.loadingViewSize = theme != null ? theme.loadingViewSize : 0;
            this.theme.fullScreenTimeBarMarginStart = theme != null ? theme.fullScreenTimeBarMarginStart : 0;
            this.theme.dateTimeFormat = theme != null ? theme.dateTimeFormat : null;
            return this;
        }

        /**
         * Passes the builder's own section objects, not copies. Calling build() twice yields two
         * SourceProperties sharing the same sections, and any setter called afterwards also
         * changes objects that were already built.
         */
        public SourceProperties build() {
            return new SourceProperties(
                source,
                metadata,
                translation,
                buttonConfig,
                theme
            );
        }
    }
}
