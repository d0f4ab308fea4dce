/*
 * Hosts one swappable BaseOverlay inside the component's container view and reports its lifecycle
 * through output. setOverlay hides the current overlay, moves the new one into the container and
 * tells output whether one was open. show and hide run the overlay's own animation first, and only
 * then change its visibility and the component's. Close events reach output as onClose(true) for
 * user dismissals, which are a container tap or the overlay's close listener, and as
 * onClose(false) for programmatic hides.
 */
package com.alletec.doris.custom.ui.view.components.mobile.externaloverlay;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.components.mobile.externaloverlay.base.ExternalOverlayComponent;
import com.alletec.doris.custom.ui.view.overlay.base.BaseOverlay;
import com.alletec.doris.custom.ui.view.viewmodels.state.DisplayType;

public class DorisExternalOverlayComponent extends ExternalOverlayComponent<DorisExternalOverlayView> {

    /**
     * Null when nothing is hosted, and the methods below then leave the overlay alone.
     */
    private BaseOverlay overlay;

    public DorisExternalOverlayComponent(DorisExternalOverlayView view, BaseOverlay overlay) {
        super(view);
        // A tap on the container itself counts as a user dismissal.
        this.view.setOnClickListener(v -> output.onClose(true));
        setOverlayInternal(overlay);
    }

    @Override
    public void setOverlay(@Nullable BaseOverlay overlay) {
        // Captured before hideImmediately changes the visibility, so output learns whether the
        // previous overlay was on screen.
        boolean isVisible = this.overlay != null && this.overlay.getVisibility() == View.VISIBLE;

        if (this.overlay != null) {
            hideImmediately();
        }

        setOverlayInternal(overlay);

        output.onOverlayChanged(isVisible);
    }

    private void setOverlayInternal(@Nullable BaseOverlay overlay) {
        this.overlay = overlay;

        // Clears the previous overlay from the container; with a null argument the container is
        // simply left empty.
        view.removeAllViews();

        if (overlay != null) {
            // An Android view can have only one parent, so the overlay is detached from its old
            // parent before being added here.
            ViewParent parent = overlay.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(overlay);
            }

            overlay.setOnCloseListener(() -> output.onClose(true));
            view.addView(overlay);
        }
    }

    @Override
    public void show() {
        if (this.overlay != null && this.overlay.getVisibility() != View.VISIBLE) {
            // The component is shown only after the overlay's own show completes plus a further 50
            // ms delay, so super.show() runs last.
            this.overlay.show(() -> this.view.postDelayed(() -> {
                this.overlay.setVisibility(View.VISIBLE);
                super.show();
            }, 50));
        }
    }

    @Override
    public void hide() {
        boolean isInPipMode = getViewModel().screenStateViewModel.isInPictureInPictureMode;
        if (this.overlay != null && this.overlay.getVisibility() != View.GONE) {
            // onClose(false) is sent at once, before the hide animation finishes.
            output.onClose(false);

            // In picture-in-picture mode the animated hide is skipped.
            if (isInPipMode) {
                this.overlay.hideImmediately(() -> {
                    this.overlay.setVisibility(View.GONE);
                    super.hide();
                });
            } else {
                this.overlay.hide(() -> {
                    this.overlay.setVisibility(View.GONE);
                    super.hide();
                });
            }
        }
    }

    @Override
    public void hideImmediately() {
        if (this.overlay != null && this.overlay.getVisibility() != View.GONE) {
            output.onClose(false);
            this.overlay.hideImmediately(() -> {
                this.overlay.setVisibility(View.GONE);
                super.hide();
            });
        }
    }

    @Override
    public void onDisplayTypeChanged(DisplayType displayType) {
        // Leaving the max display type hides the overlay unless shouldDismissOnRotation() is
        // false; with no overlay, hideImmediately does nothing.
        if ((this.overlay == null || this.overlay.shouldDismissOnRotation())
                && !displayType.isMax()) {
            hideImmediately();
        }
    }
}
