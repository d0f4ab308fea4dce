// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.media;

public final class MediaRouteSelector {

  public static final class Builder {
    public Builder addControlCategory(String category) {
      return this;
    }

    public MediaRouteSelector build() {
      return new MediaRouteSelector();
    }
  }
}
