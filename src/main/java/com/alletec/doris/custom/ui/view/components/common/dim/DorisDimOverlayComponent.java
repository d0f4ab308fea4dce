/*
 * Gates the dim overlay on the overlay view model. show() dims the background only when
 * shouldDimBackgroundOnOpen() is true, and otherwise does nothing. Hiding stays as inherited from
 * DimOverlayComponent.
 */
package com.alletec.doris.custom.ui.view.components.common.dim;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.components.common.dim.base.DimOverlayComponent;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.OverlayViewModel;

public class DorisDimOverlayComponent extends DimOverlayComponent<DorisDimOverlayView> {

    private final OverlayViewModel overlayViewModel;

    public DorisDimOverlayComponent(@NonNull DorisDimOverlayView view, @NonNull OverlayViewModel overlayViewModel) {
        super(view);
        this.overlayViewModel = overlayViewModel;
    }

    @Override
    public void show() {
        if (overlayViewModel.shouldDimBackgroundOnOpen()) {
            super.show();
        }
    }
}
