package com.alletec.doris.custom.ui.view.dialog.chromecast;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;

/**
 * The route chooser the top bar opens through its media route button.
 */
public class DorisChromecastRouteDialog extends MediaRouteChooserDialogFragment {
}
