// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.media;

import android.content.Context;

import java.util.IdentityHashMap;
import java.util.Map;

public final class MediaRouter {
  public static final int CALLBACK_FLAG_REQUEST_DISCOVERY = 1 << 2;

  private static MediaRouter instance;
  private final Map<Callback, MediaRouteSelector> callbacks = new IdentityHashMap<>();

  private MediaRouter() {}

  public static synchronized MediaRouter getInstance(Context context) {
    if (instance == null) instance = new MediaRouter();
    return instance;
  }

  /** Registers the callback; no route is ever found, so it is never called. */
  public void addCallback(MediaRouteSelector selector, Callback callback, int flags) {
    callbacks.put(callback, selector);
  }

  public void removeCallback(Callback callback) {
    callbacks.remove(callback);
  }

  public abstract static class Callback {}
}
