package com.alletec.doris.analytics.playback;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.Format;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;

import java.util.UUID;

/**
 * Playback figures of one stream session of an ExoPlayer, for the nerd-stats view. Times ending in
 * "TimeMs" are wall-clock timestamps.
 */
public class PlaybackStats implements AnalyticsListener {

  private final ExoPlayer player;
  private String streamSessionId;
  @Nullable private Uri uri;
  private long loadedTimeMs, bitrateEstimate, totalBytes, lastEventTimeMs;
  @Nullable private Format videoFormat, audioFormat;
  private int videoDroppedFrames, audioDroppedFrames;
  private int surfaceWidth, surfaceHeight, videoWidth, videoHeight;

  public PlaybackStats(@NonNull ExoPlayer player) {
    this.player = player;
    newSession();
  }

  /**
   * Starts a new stream session: the figures start again from zero.
   */
  public void newSession() {
    streamSessionId = UUID.randomUUID().toString();
    uri = null;
    loadedTimeMs = bitrateEstimate = totalBytes = lastEventTimeMs = 0;
    videoFormat = audioFormat = null;
    videoDroppedFrames = audioDroppedFrames = videoWidth = videoHeight = 0;
  }

  @Override
  public void onLoadCompleted(@NonNull EventTime eventTime, @NonNull LoadEventInfo loadEventInfo,
      @NonNull MediaLoadData mediaLoadData) {
    uri = loadEventInfo.uri;
    loadedTimeMs = System.currentTimeMillis();
    totalBytes += loadEventInfo.bytesLoaded;
  }

  @Override
  public void onBandwidthEstimate(@NonNull EventTime eventTime, int totalLoadTimeMs,
      long totalBytesLoaded, long bitrateEstimate) {
    this.bitrateEstimate = bitrateEstimate;
  }

  @Override
  public void onVideoInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    videoFormat = format;
  }

  @Override
  public void onAudioInputFormatChanged(@NonNull EventTime eventTime, @NonNull Format format,
      @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
    audioFormat = format;
  }

  @Override
  public void onDroppedVideoFrames(@NonNull EventTime eventTime, int droppedFrames, long elapsedMs) {
    videoDroppedFrames += droppedFrames;
  }

  /**
   * An audio underrun drops the audio that should have played then.
   */
  @Override
  public void onAudioUnderrun(@NonNull EventTime eventTime, int bufferSize, long bufferSizeMs,
      long elapsedSinceLastFeedMs) {
    audioDroppedFrames++;
  }

  @Override
  public void onSurfaceSizeChanged(@NonNull EventTime eventTime, int width, int height) {
    surfaceWidth = width;
    surfaceHeight = height;
  }

  @Override
  public void onVideoSizeChanged(@NonNull EventTime eventTime, @NonNull VideoSize videoSize) {
    videoWidth = videoSize.width;
    videoHeight = videoSize.height;
  }

  @Override
  public void onEvents(@NonNull Player player, @NonNull Events events) {
    lastEventTimeMs = System.currentTimeMillis();
  }

  @Nullable
  public Uri getUri() {
    return uri;
  }

  public long getLoadedTimeMs() {
    return loadedTimeMs;
  }

  /**
   * In bit/s.
   */
  public long getBitrateEstimate() {
    return bitrateEstimate;
  }

  public long getTotalBytes() {
    return totalBytes;
  }

  /**
   * The playback position in milliseconds.
   */
  public long getPlaybackTime() {
    return player.getCurrentPosition();
  }

  @Nullable
  public Format getVideoFormat() {
    return videoFormat;
  }

  @Nullable
  public Format getAudioFormat() {
    return audioFormat;
  }

  public int getVideoDroppedFrames() {
    return videoDroppedFrames;
  }

  public int getAudioDroppedFrames() {
    return audioDroppedFrames;
  }

  public long getTotalBufferedDurationMs() {
    return player.getTotalBufferedDuration();
  }

  public int getSurfaceWidth() {
    return surfaceWidth;
  }

  public int getSurfaceHeight() {
    return surfaceHeight;
  }

  public int getVideoWidth() {
    return videoWidth;
  }

  public int getVideoHeight() {
    return videoHeight;
  }

  public long getLastEventTimeMs() {
    return lastEventTimeMs;
  }

  public String getStreamSessionId() {
    return streamSessionId;
  }
}
