// Stand-in for Google Cast (play-services-cast-framework, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast.framework;

import android.content.Context;

import androidx.mediarouter.app.MediaRouteButton;

public final class CastButtonFactory {
  private CastButtonFactory() {}

  /** The real one gives the button the Cast route selector; with no devices it stays idle. */
  public static void setUpMediaRouteButton(Context context, MediaRouteButton button) {}
}
