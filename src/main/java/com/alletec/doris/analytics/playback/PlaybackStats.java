package com.alletec.doris.analytics.playback;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.common.Format;

/**
 * Playback figures of one stream session, as the nerd-stats view reads them. Times ending in
 * "TimeMs" are wall-clock timestamps; the bitrate is in bit/s and the playback time in ms.
 */
public interface PlaybackStats {
  @Nullable
  Uri getUri();

  long getLoadedTimeMs();

  long getBitrateEstimate();

  long getTotalBytes();

  long getPlaybackTime();

  @Nullable
  Format getVideoFormat();

  @Nullable
  Format getAudioFormat();

  int getVideoDroppedFrames();

  int getAudioDroppedFrames();

  long getTotalBufferedDurationMs();

  int getSurfaceWidth();

  int getSurfaceHeight();

  int getVideoWidth();

  int getVideoHeight();

  long getLastEventTimeMs();

  String getStreamSessionId();
}
