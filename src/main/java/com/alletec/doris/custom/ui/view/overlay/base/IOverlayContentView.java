package com.alletec.doris.custom.ui.view.overlay.base;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Host-supplied overlay content; its view also gives the overlay its context.
 */
public interface IOverlayContentView {

    @NonNull
    View getView();
}
