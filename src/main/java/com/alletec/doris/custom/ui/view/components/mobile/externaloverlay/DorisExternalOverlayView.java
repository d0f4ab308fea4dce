package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.components.common.base.BaseView;
import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;

/**
 * Full-size container of the external overlay; hidden until its component shows it.
 */
public class DorisExternalOverlayView extends BaseView {

    public DorisExternalOverlayView(ViewGroup parent, @NonNull DorisViewModel viewModel) {
        super(parent, viewModel);
    }

    @Override
    public void init() {
        setVisibility(GONE);
    }
}
