/*
 * Binds the top bar view's buttons to output callbacks and adjusts which buttons show. Clicks on
 * settings, external overlay, Chromecast and share go straight to output. On a display-type
 * change, the external overlay and share buttons show only in the max display type. show and hide
 * report visibility to output after the base class acts.
 */
package com.alletec.doris.custom.ui.view.components.mobile.topbar;

import android.view.View;

import androidx.mediarouter.app.MediaRouteChooserDialogFragment;
import androidx.mediarouter.app.MediaRouteDialogFactory;

import com.alletec.doris.custom.ui.view.components.common.topbar.base.TopBarComponent;
import com.alletec.doris.custom.ui.view.dialog.chromecast.DorisChromecastRouteDialog;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

public class DorisTopBarComponent extends TopBarComponent<DorisTopBarView> {

    private final DorisViewModel viewModel;

    public DorisTopBarComponent(DorisTopBarView view, DorisViewModel viewModel) {
        super(view);
        this.viewModel = viewModel;
        this.view.buttonSettings.setOnClickListener(v -> output.onSettings());
        this.view.buttonExternalOverlay.setOnClickListener(v -> output.onExternalOverlay());
        this.view.buttonChromecast.setOnClickListener(v -> output.onChromecast());
        this.view.buttonShare.setOnClickListener(v -> output.onShare());
    }


    @Override
    public void showChromecastButton(boolean visible) {
        view.buttonChromecast.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showChromecastDialog(DorisChromecastRouteDialog dialog) {
        // A null dialog is ignored and no chooser opens.
        if (dialog == null) {
            return;
        }
        // The factory hands back the supplied dialog instead of building one, and the media route
        // button then opens it.
        view.mediaRouteButton.setDialogFactory(new MediaRouteDialogFactory() {
            @Override
            public MediaRouteChooserDialogFragment onCreateChooserDialogFragment() {
                return dialog;
            }
        });
        view.mediaRouteButton.showDialog();
    }

    @Override
    public void onDisplayTypeChanged(DisplayType displayType) {
        // Both buttons need the max display type plus their own view model flag, the same rules
        // the view's update methods apply.
        boolean showExternalOverlay = displayType.isMax() && viewModel.overlayViewModel.hasExternalOverlay();
        view.buttonExternalOverlay.setVisibility(showExternalOverlay ? View.VISIBLE : View.GONE);

        boolean showShare = displayType.isMax() && viewModel.togglesViewModel.hasShare;
        view.buttonShare.setVisibility(showShare ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        super.show();
        // Output is told only after the base class has run show(); hide follows the same order.
        output.onVisibilityChanged(true);
    }

    @Override
    public void hide() {
        super.hide();
        output.onVisibilityChanged(false);
    }
}
