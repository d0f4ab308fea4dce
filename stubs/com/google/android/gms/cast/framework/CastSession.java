// Stand-in for Google Cast (play-services-cast-framework, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public final class CastSession {
  private CastSession() {}

  public boolean isConnected() {
    return false;
  }

  public RemoteMediaClient getRemoteMediaClient() {
    return null;
  }
}
