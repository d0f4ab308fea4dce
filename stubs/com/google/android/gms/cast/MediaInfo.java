// Stand-in for Google Cast (play-services-cast, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast;

public final class MediaInfo {

  public static final class Builder {
    public Builder(String contentId) {}

    public Builder setContentType(String contentType) {
      return this;
    }

    public MediaInfo build() {
      return new MediaInfo();
    }
  }
}
