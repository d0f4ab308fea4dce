/*
 * Contract between the player and its extensions: hooks for preparation, timelines, playback
 * control, ads and teardown. Each hook has a default that does nothing, hands its argument back,
 * or reports C.TIME_UNSET, null or false. Provider builds an extension for a player. Callback is
 * what an extension reports back through once a source is prepared, an ad event occurs or a
 * session is set up.
 */
package com.alletec.doris.extension;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.DorisPlayerOutput;
import com.alletec.doris.ExoDoris;
import com.alletec.doris.common.ad.sdk.AdvertSessionManager;
import com.alletec.doris.entity.AdTagParameters;
import com.alletec.doris.entity.AdType;
import com.alletec.doris.entity.DorisAdEvent;
import com.alletec.doris.entity.Source;
import com.alletec.doris.internal.DorisSessionPolicy;
import com.alletec.doris.service.ServiceContainer;
import com.alletec.doris.source.DorisMediaSourceFactory;

import androidx.media3.common.C;
import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.ExoPlayer;

public interface ExoDorisExtension {

    default void prepare(@NonNull Source source, boolean playWhenReady) {}

    default void onFirstTimeline() {}

    default void onTimelineChanged(@NonNull Timeline timeline) {}

    default void onInitializeMuxStats(@NonNull Source source) {}

    default void replaceAdTagParameters(AdTagParameters adParams, long adBreakTimeMs, long totalAdsDurationMs) {}

    default void onPictureInPictureModeChanged (boolean isInPictureInPictureMode) {}

    @NonNull
    default DorisMediaSourceFactory onBuildMediaSourceFactory(@NonNull DorisMediaSourceFactory sourceFactory) {
        return sourceFactory;
    }

    @Nullable
    default DorisPlayerOutput setOutput(@Nullable DorisPlayerOutput output) {
        return output;
    }

    /**
     * The three timeline queries all default to C.TIME_UNSET, the library's marker for an unknown
     * time.
     */
    default long getContentPositionInTimeline() {
        return C.TIME_UNSET;
    }

    default long scaleResumePositionToTimelineMs(long resumePositionMs) {
        return C.TIME_UNSET;
    }

    default long getDurationInTimeline(boolean seekableTimelineWindow) {
        return C.TIME_UNSET;
    }

    @Nullable
    default ExoPlayer getSecondaryAdPlayer() {
        return null;
    }

    /**
     * ExoDorisClipInsertionExtension returns true from these after driving playback itself; the
     * default false takes no action.
     */
    default boolean onPlay() {
        return false;
    }

    default boolean onPause() {
        return false;
    }

    default boolean onSeekTo(long position) {
        return false;
    }

    @Nullable
    default AdType getAdType() {
        return null;
    }

    default void skipAd() {}

    default boolean isPlayingAd() {
        return false;
    }

    default void onStop() {}

    default void onRelease() {}

    interface Provider {
        ExoDorisExtension createExtension(@NonNull ExoDoris player, @Nullable ServiceContainer sc, @Nullable Source source);
    }

    interface Callback {

        /**
         * BaseExtension's default prepare passes the same source as both arguments.
         */
        void onExtensionPrepared(@NonNull Source requestedSource, @NonNull Source preparedSource, boolean shouldPlayWhenReady);

        void onAdEvent(@NonNull DorisAdEvent event);

        void onSessionPrepared(@NonNull DorisSessionPolicy sessionPolicy, @NonNull AdvertSessionManager sessionManager);
    }
}
