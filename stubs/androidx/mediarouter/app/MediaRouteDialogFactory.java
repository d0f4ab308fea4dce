// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.app;

public class MediaRouteDialogFactory {
  public MediaRouteDialogFactory() {}

  public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
    return new MediaRouteChooserDialogFragment();
  }
}
