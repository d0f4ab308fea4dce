// Stand-in for Google Cast (play-services-cast-framework, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast.framework.media;

import com.google.android.gms.cast.MediaInfo;

public class RemoteMediaClient {
  public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {}

  public void play() {}

  public void pause() {}

  public void stop() {}
}
