/*
 * Mutable builder for Source, with defaults of play when ready and a resume position of
 * C.TIME_UNSET. Setters return this so calls chain, and build assembles the MediaItem and both
 * flags into a new Source.
 */
package com.alletec.doris.entity;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;

/**
 * Builds a {@link Source}. Plays when ready and starts at the default position unless told
 * otherwise.
 */
public class SourceBuilder {

  /**
   * Replaced wholesale by setMediaItemBuilder; the same builder object is kept, not copied.
   */
  private MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
  private boolean shouldPlayWhenReady = true;
  private long resumePosition = C.TIME_UNSET;

  public SourceBuilder setMediaItemBuilder(MediaItem.Builder mediaItemBuilder) {
    this.mediaItemBuilder = mediaItemBuilder;
    return this;
  }

  public SourceBuilder setShouldPlayWhenReady(boolean shouldPlayWhenReady) {
    this.shouldPlayWhenReady = shouldPlayWhenReady;
    return this;
  }

  /**
   * Milliseconds. Passing C.TIME_UNSET restores the default start position.
   */
  public SourceBuilder setResumePosition(long resumePositionMs) {
    this.resumePosition = resumePositionMs;
    return this;
  }

  public Source build() {
    // Calls MediaItem.Builder.build each time, so each build yields a new MediaItem from the
    // builder's current state.
    return new Source(mediaItemBuilder.build(), shouldPlayWhenReady, resumePosition);
  }
}
