package com.alletec.doris.chromecast;

import android.content.Context;

import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.gms.cast.CastMediaControlIntent;

/**
 * Keeps the discovery of Cast devices running while its route listener is started, so the cast
 * button can find them.
 */
public class CastDiscoveryManager {

  private final MediaRouter mediaRouter;
  private final MediaRouteSelector selector = new MediaRouteSelector.Builder()
      .addControlCategory(CastMediaControlIntent.categoryForCast(
          CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID))
      .build();
  private final MediaRouter.Callback callback = new MediaRouter.Callback() {};

  public CastDiscoveryManager(Context context) {
    mediaRouter = MediaRouter.getInstance(context);
  }

  public void startRouteListener() {
    mediaRouter.addCallback(selector, callback, MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY);
  }

  public void stopRouteListener() {
    mediaRouter.removeCallback(callback);
  }
}
