package com.alletec.doris.custom.ui.view.components.common.base;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.viewmodels.DorisViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.immutable.TranslationViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.OverlayViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.mutable.TogglesViewModel;

/**
 * Base of every component view. The parent only supplies the context; whoever builds the view adds
 * it to a container. It hears the overlay and toggles view models only while attached.
 */
public abstract class BaseView extends FrameLayout implements OverlayViewModel.OnChangeListener, TogglesViewModel.OnChangeListener {

    protected final ViewGroup parent;
    protected final DorisViewModel viewModel;
    protected final TranslationViewModel translation;

    protected BaseView(ViewGroup parent, @NonNull DorisViewModel viewModel) {
        super(parent.getContext());
        this.parent = parent;
        this.viewModel = viewModel;
        this.translation = viewModel.translationViewModel;
        // Subclass constructors only call super, so their views are built here.
        init();
    }

    public abstract void init();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        viewModel.overlayViewModel.addOnChangeListener(this);
        viewModel.togglesViewModel.addOnChangeListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewModel.overlayViewModel.removeOnChangeListener(this);
        viewModel.togglesViewModel.removeOnChangeListener(this);
    }
}
