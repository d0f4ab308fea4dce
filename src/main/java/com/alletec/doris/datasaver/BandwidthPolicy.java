package com.alletec.doris.datasaver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Data-saver setting of the player. Mode {@link #MODE_ON} ("on", any case) caps the video bitrate
 * at the threshold in kbit/s ({@link #DEFAULT_THRESHOLD_KBPS} when none is given); any other mode,
 * null included, means {@link #MODE_OFF} and no cap.
 */
public final class BandwidthPolicy {

  public static final String MODE_ON = "on";
  public static final String MODE_OFF = "off";
  public static final int DEFAULT_THRESHOLD_KBPS = 1000;

  private final boolean dataSaverOn;
  private final int thresholdKbps;

  private BandwidthPolicy(boolean dataSaverOn, int thresholdKbps) {
    this.dataSaverOn = dataSaverOn;
    this.thresholdKbps = thresholdKbps;
  }

  @NonNull
  public static BandwidthPolicy create(@Nullable String mode, @Nullable Integer threshold) {
    return new BandwidthPolicy(MODE_ON.equalsIgnoreCase(mode),
        threshold != null && threshold > 0 ? threshold : DEFAULT_THRESHOLD_KBPS);
  }

  /**
   * The highest video bitrate in bit/s, or Integer.MAX_VALUE while data saving is off.
   */
  public int getMaxVideoBitrate() {
    return dataSaverOn ? thresholdKbps * 1000 : Integer.MAX_VALUE;
  }
}
