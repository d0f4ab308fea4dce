/*
 * Immutable Cast settings built through Builder, which starts with new SeekInterval values for VOD
 * and live and the policy that SubtitlesPolicy.from(null) gives. Each setter stores its value as
 * given and returns the builder for chaining.
 */
package com.alletec.doris.chromecast;

import com.alletec.doris.entity.SeekInterval;
import com.alletec.doris.entity.SubtitlesPolicy;

/**
 * Settings of the {@link CastPlayer}.
 */
public final class CastPlayerSettings {

  private final SeekInterval seekIntervalVod;
  private final SeekInterval seekIntervalLive;
  private final SubtitlesPolicy subtitlesPolicy;

  /**
   * The builder's values are read once here, so later setter calls on the builder leave this
   * instance unchanged.
   */
  private CastPlayerSettings(Builder b) {
    seekIntervalVod = b.seekIntervalVod;
    seekIntervalLive = b.seekIntervalLive;
    subtitlesPolicy = b.subtitlesPolicy;
  }

  public static final class Builder {
    private SeekInterval seekIntervalVod = new SeekInterval();
    private SeekInterval seekIntervalLive = new SeekInterval();
    private SubtitlesPolicy subtitlesPolicy = SubtitlesPolicy.from(null);

    public Builder setSeekIntervalVod(SeekInterval seekIntervalVod) {
      this.seekIntervalVod = seekIntervalVod;
      return this;
    }

    public Builder setSeekIntervalLive(SeekInterval seekIntervalLive) {
      this.seekIntervalLive = seekIntervalLive;
      return this;
    }

    public Builder setSubtitlesPolicy(SubtitlesPolicy subtitlesPolicy) {
      this.subtitlesPolicy = subtitlesPolicy;
      return this;
    }

    /**
     * Each call makes a new instance, so one builder can build several settings.
     */
    public CastPlayerSettings build() {
      return new CastPlayerSettings(this);
    }
  }
}
