package com.alletec.doris.source;

import androidx.annotation.NonNull;
import androidx.media3.exoplayer.source.MediaSource;

import com.alletec.doris.entity.Source;

/**
 * Creates the media source of a {@link Source}. Extensions may wrap it.
 */
public class DorisMediaSourceFactory {

  private final MediaSource.Factory factory;

  public DorisMediaSourceFactory(@NonNull MediaSource.Factory factory) {
    this.factory = factory;
  }

  @NonNull
  public MediaSource createMediaSource(@NonNull Source source) {
    return factory.createMediaSource(source.getMediaItem());
  }
}
