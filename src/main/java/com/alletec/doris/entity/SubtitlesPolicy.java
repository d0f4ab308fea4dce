/*
 * Immutable wrapper around an optional map from audio language to subtitle language, created only
 * through from.
 */
package com.alletec.doris.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

/**
 * Which subtitle language goes with which audio language.
 */
public final class SubtitlesPolicy {

  /**
   * Null means no mapping was given.
   */
  @Nullable private final Map<String, String> audioToSubtitleLanguages;

  private SubtitlesPolicy(@Nullable Map<String, String> audioToSubtitleLanguages) {
    this.audioToSubtitleLanguages = audioToSubtitleLanguages;
  }

  /**
   * The map is kept by reference, so later changes to the caller's map show through.
   */
  @NonNull
  public static SubtitlesPolicy from(@Nullable Map<String, String> audioToSubtitleLanguages) {
    return new SubtitlesPolicy(audioToSubtitleLanguages);
  }
}
