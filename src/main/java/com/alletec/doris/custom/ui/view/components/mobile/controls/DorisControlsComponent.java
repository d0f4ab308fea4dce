package com.alletec.doris.custom.ui.view.components.mobile.controls;

import com.alletec.doris.custom.ui.view.components.common.controls.base.PlaybackControlsComponent;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

public class DorisControlsComponent extends PlaybackControlsComponent<DorisControlsView> {

    public DorisControlsComponent(DorisControlsView view) {
        super(view);
        // The full-screen button asks for MAX from any other display type, and to leave MAX in MAX.
        this.view.buttonFullScreen.setOnClickListener(v ->
                output.onFullScreen(!getViewModel().screenStateViewModel.displayType.isMax()));
        this.view.buttonClose.setOnClickListener(v -> output.onBack());
        this.view.buttonExpand.setOnClickListener(v -> output.onExpand());
    }

    @Override
    public void onDisplayTypeChanged(DisplayType displayType) {
        view.updateButtons();
    }
}
