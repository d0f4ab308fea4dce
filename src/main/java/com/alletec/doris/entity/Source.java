package com.alletec.doris.entity;

import androidx.annotation.NonNull;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

/**
 * An immutable request to play one media item. Build it with {@link SourceBuilder}.
 */
public class Source {

  /**
   * Marker for the ad settings a source may carry.
   */
  public interface AdProperties {}

  private final MediaItem mediaItem;
  private final boolean shouldPlayWhenReady;
  private final long resumePosition;

  Source(@NonNull MediaItem mediaItem, boolean shouldPlayWhenReady, long resumePosition) {
    this.mediaItem = mediaItem;
    this.shouldPlayWhenReady = shouldPlayWhenReady;
    this.resumePosition = resumePosition;
  }

  @NonNull
  public MediaItem getMediaItem() {
    return mediaItem;
  }

  public boolean getShouldPlayWhenReady() {
    return shouldPlayWhenReady;
  }

  /**
   * The start position in milliseconds; {@link C#TIME_UNSET} means the default position.
   */
  public long getResumePosition() {
    return resumePosition;
  }
}
