package com.alletec.doris.common.ad.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Creates the view that ad UI is drawn in, hidden until an ad shows.
 */
public final class DorisAdOverlayFactory {

  private DorisAdOverlayFactory() {}

  public static FrameLayout createAdOverlayView(ViewGroup parent) {
    return createAdOverlayView(parent, false);
  }

  /**
   * @param attachToParent whether the overlay is added to the parent at once
   */
  public static FrameLayout createAdOverlayView(ViewGroup parent, boolean attachToParent) {
    FrameLayout overlay = new FrameLayout(parent.getContext());
    overlay.setVisibility(View.GONE);
    if (attachToParent) {
      parent.addView(overlay, new ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    return overlay;
  }
}
