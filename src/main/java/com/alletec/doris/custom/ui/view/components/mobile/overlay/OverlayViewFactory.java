package com.alletec.doris.custom.ui.view.components.mobile.overlay;

import com.alletec.doris.custom.ui.view.overlay.base.IOverlayContentView;

import javax.annotation.Nullable;

/**
 * Factory interface to provide external views for each overlay placement/type.
 */
public interface OverlayViewFactory {

    /**
     * Returns a view for the full-screen overlay slot, or {@code null}.
     */
    @Nullable
    default IOverlayContentView getFullView() {
        return null;
    }

    /**
     * Returns a view for the side overlay slot, or {@code null}.
     */
    @Nullable
    default IOverlayContentView getSideView() {
        return null;
    }

    /**
     * Returns a view for the bottom overlay slot, or {@code null}.
     */
    @Nullable
    default IOverlayContentView getBottomView() {
        return null;
    }

    /**
     * Shared no-op factory that returns null for every slot, for callers that need a factory but
     * have no overlay views.
     */
    OverlayViewFactory EMPTY = new OverlayViewFactory() {};
}
