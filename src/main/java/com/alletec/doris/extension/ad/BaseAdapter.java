package com.alletec.doris.extension.ad;

import androidx.annotation.NonNull;
import androidx.media3.common.Timeline;

/**
 * Reports playback to an ad measurement SDK for an AdvertExtension.
 */
public abstract class BaseAdapter {

  public abstract void startPlayheadUpdated();

  public abstract void onTimelineChanged(@NonNull Timeline timeline);

  public abstract void reset();
}
