// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.media;

import java.util.ArrayList;
import java.util.List;

public final class MediaRouteSelector {
  private final List<String> controlCategories;

  private MediaRouteSelector(List<String> controlCategories) {
    this.controlCategories = controlCategories;
  }

  public static final class Builder {
    private final List<String> categories = new ArrayList<>();

    public Builder addControlCategory(String category) {
      categories.add(category);
      return this;
    }

    public MediaRouteSelector build() {
      return new MediaRouteSelector(new ArrayList<>(categories));
    }
  }
}
