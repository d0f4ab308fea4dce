// Stand-in for Google Cast (play-services-cast, not on Maven Central): a plain stand-in, no device ever appears.
package com.google.android.gms.cast;

public final class MediaInfo {
  private final String contentId;
  private final String contentType;

  private MediaInfo(String contentId, String contentType) {
    this.contentId = contentId;
    this.contentType = contentType;
  }

  public static final class Builder {
    private final String contentId;
    private String contentType;

    public Builder(String contentId) {
      this.contentId = contentId;
    }

    public Builder setContentType(String contentType) {
      this.contentType = contentType;
      return this;
    }

    public MediaInfo build() {
      return new MediaInfo(contentId, contentType);
    }
  }
}
