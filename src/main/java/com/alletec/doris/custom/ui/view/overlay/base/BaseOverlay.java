package com.alletec.doris.custom.ui.view.overlay.base;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * An overlay starts GONE. It has no animation, so each callback runs at once; the caller sets the
 * visibility.
 */
public abstract class BaseOverlay extends FrameLayout {

    public interface OnCloseListener {
        void onClose();
    }

    @Nullable
    protected OnCloseListener onCloseListener;

    protected BaseOverlay(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void show(Runnable onShown) {
        onShown.run();
    }

    public void hide(Runnable onHidden) {
        onHidden.run();
    }

    public void hideImmediately(Runnable onHidden) {
        onHidden.run();
    }

    public boolean shouldDismissOnRotation() {
        return true;
    }

    public void setOnCloseListener(@Nullable OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
}
