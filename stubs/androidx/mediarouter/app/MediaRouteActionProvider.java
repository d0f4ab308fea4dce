// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.app;

import android.content.Context;

public class MediaRouteActionProvider {
  private final Context context;

  public MediaRouteActionProvider(Context context) {
    this.context = context;
  }

  public MediaRouteButton onCreateMediaRouteButton() {
    return new MediaRouteButton(context);
  }
}
