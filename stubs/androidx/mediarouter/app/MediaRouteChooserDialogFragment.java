// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.app;

import androidx.fragment.app.DialogFragment;

public class MediaRouteChooserDialogFragment extends DialogFragment {
  public MediaRouteChooserDialogFragment() {}
}
