// Stand-in for Google Cast (play-services-cast-framework, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast.framework;

public final class CastState {
  public static final int CONNECTING = 3;
  public static final int CONNECTED = 4;

  private CastState() {}
}
