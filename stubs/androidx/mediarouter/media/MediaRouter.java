// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.media;

import android.content.Context;

public final class MediaRouter {
  public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

  private static MediaRouter instance;

  private MediaRouter() {}

  public static synchronized MediaRouter getInstance(Context context) {
    if (instance == null) instance = new MediaRouter();
    return instance;
  }

  /** No route is ever found, so the callback is never called. */
  public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {}

  public void removeCallback(Callback callback) {}

  public abstract static class Callback {}
}
