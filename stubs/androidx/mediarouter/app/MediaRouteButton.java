// Stand-in for androidx.mediarouter (not on Maven Central): a plain stand-in, no route ever appears.
package androidx.mediarouter.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

public class MediaRouteButton extends View {
  private MediaRouteDialogFactory dialogFactory = new MediaRouteDialogFactory();

  public MediaRouteButton(Context context) {
    super(context);
  }

  public void setDialogFactory(MediaRouteDialogFactory factory) {
    dialogFactory = factory;
  }

  /** Shows the factory's chooser dialog (with no routes) when the button is in a FragmentActivity. */
  public boolean showDialog() {
    Context c = getContext();
    while (!(c instanceof FragmentActivity) && c instanceof ContextWrapper) {
      c = ((ContextWrapper) c).getBaseContext();
    }
    if (!(c instanceof FragmentActivity)) return false;
    dialogFactory.onCreateChooserDialogFragment()
        .show(((FragmentActivity) c).getSupportFragmentManager(), "MediaRouteChooserDialogFragment");
    return true;
  }
}
