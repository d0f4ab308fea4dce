// Stand-in for Google Cast (play-services-cast-framework, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast.framework;

public final class SessionManager {
  /** No device ever appears, so there is never a session. */
  public CastSession getCurrentCastSession() {
    return null;
  }
}
