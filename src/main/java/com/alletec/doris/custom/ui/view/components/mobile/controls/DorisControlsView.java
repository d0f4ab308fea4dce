/*
 * Inflates the bottom bar layout, caches its three buttons and sets their visibility, activation
 * and text from the display type and toggles. updateButtons runs at init, on each toggles change
 * and from DorisControlsComponent on a display type change, reading the view models afresh each
 * time.
 */
package com.alletec.doris.custom.ui.view.components.mobile.controls;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.R;
import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

/**
 * Bottom bar: full screen and close in REGULAR and MAX, expand in MINIPLAYER and MINIBAR.
 */
public class DorisControlsView extends BaseView {

    /**
     * Null until init has found them in the inflated layout.
     */
    public TextView buttonFullScreen;
    public TextView buttonClose;
    public TextView buttonExpand;

    public DorisControlsView(ViewGroup parent, @NonNull DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        // Attaches the layout's views as children of this view, so the findViewById calls below
        // can find the buttons.
        inflate(getContext(), R.layout.component_controls, this);
        buttonFullScreen = findViewById(R.id.button_full_screen);
        buttonClose = findViewById(R.id.button_close);
        buttonExpand = findViewById(R.id.button_expand);
        updateButtons();
    }

    @Override
    public void onTogglesViewModelChanged(boolean hideOverlay) {
        updateButtons();
    }

    public void updateButtons() {
        DisplayType displayType = viewModel.screenStateViewModel.displayType;
        // Example: in MINIBAR only expand shows; in REGULAR with hasFullScreen true and
        // isCloseButtonVisible false, only full screen shows; a type in neither group shows no
        // button.
        boolean isRegularOrMax = displayType == DisplayType.REGULAR || displayType.isMax();
        boolean isMini = displayType == DisplayType.MINIPLAYER || displayType == DisplayType.MINIBAR;

        buttonFullScreen.setVisibility(isRegularOrMax && viewModel.togglesViewModel.hasFullScreen ? VISIBLE : GONE);
        // Activated selects the "off" colour of the button's background.
        buttonFullScreen.setActivated(displayType.isMax());
        buttonFullScreen.setText(displayType.isMax() ? "Exit full screen" : "Full screen");
        buttonClose.setVisibility(isRegularOrMax && viewModel.togglesViewModel.isCloseButtonVisible ? VISIBLE : GONE);
        buttonExpand.setVisibility(isMini ? VISIBLE : GONE);
    }
}
