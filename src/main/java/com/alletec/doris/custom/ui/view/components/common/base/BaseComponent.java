package com.alletec.doris.custom.ui.view.components.common.base;

import android.view.View;

import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;
import com.alletec.doris.entity.VideoType;

/**
 * Base of every component slot. The EMPTY placeholders have no view, so show and hide do nothing
 * for them.
 */
public abstract class BaseComponent<V extends BaseView> {

    @Nullable
    protected final V view;

    protected BaseComponent(@Nullable V view) {
        this.view = view;
    }

    public void show() {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (view != null) view.setVisibility(View.GONE);
    }

    public void onDisplayTypeChanged(DisplayType displayType) {
    }

    public void onVideoTypeChanged(VideoType videoType) {
    }

    public DorisViewModel getViewModel() {
        return view.viewModel;
    }
}
