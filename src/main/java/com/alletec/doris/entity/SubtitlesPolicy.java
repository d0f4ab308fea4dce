package com.alletec.doris.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Which subtitle language goes with which audio language.
 */
public final class SubtitlesPolicy {

  private final Map<String, String> audioToSubtitleLanguages;

  private SubtitlesPolicy(Map<String, String> audioToSubtitleLanguages) {
    this.audioToSubtitleLanguages = audioToSubtitleLanguages;
  }

  /**
   * A null map gives a policy without pairs.
   */
  @NonNull
  public static SubtitlesPolicy from(@Nullable Map<String, String> audioToSubtitleLanguages) {
    return new SubtitlesPolicy(audioToSubtitleLanguages == null
        ? Collections.emptyMap() : new HashMap<>(audioToSubtitleLanguages));
  }
}
