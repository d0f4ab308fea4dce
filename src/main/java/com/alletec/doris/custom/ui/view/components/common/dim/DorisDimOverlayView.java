package com.alletec.doris.custom.ui.view.components.common.dim;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

/**
 * Translucent black layer behind a side overlay; hidden until its component shows it.
 */
public class DorisDimOverlayView extends BaseView {

    public DorisDimOverlayView(ViewGroup parent, @NonNull DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        setVisibility(GONE);
    }
}
