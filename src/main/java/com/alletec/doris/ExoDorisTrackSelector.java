package com.alletec.doris;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

/**
 * The track selector of {@link ExoDoris}.
 */
public class ExoDorisTrackSelector extends DefaultTrackSelector {

  public ExoDorisTrackSelector(Context context) {
    super(context);
  }
}
