/*
 * Holds the current overlay configuration for the player UI and derives from it whether an
 * external overlay exists, whether the background should dim, and the button's icon URL and
 * description. Every derived getter reads the field through getOverlayConfig and returns false or
 * null when no config is set. A config change calls onOverlayConfigChanged on each listener and
 * then onOverlayViewModelChanged on each, while a direct notifyChanged sends only the second.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.entity.overlay.OverlayConfig;
import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class OverlayViewModel extends BaseViewModel implements ResettableViewModel {

    /**
     * Both callbacks have empty default bodies, so a listener overrides only the one it cares
     * about.
     */
    public interface OnChangeListener {

        default void onOverlayViewModelChanged() {}

        default void onOverlayConfigChanged(@Nullable OverlayConfig overlayConfig) {}
    }

    @Nullable
    private OverlayConfig overlayConfig;

    /**
     * Listeners are called in registration order; one added twice is called twice, and remove
     * drops only its first occurrence.
     */
    private final List<OnChangeListener> listeners = new ArrayList<>();

    public OverlayViewModel(@Nullable OverlayConfig overlayConfig) {

        this.overlayConfig = overlayConfig;
    }

    public OverlayViewModel() {
        this(null);
    }

    /**
     * True only when a config exists and its component list is non-null and non-empty; a config
     * with zero components counts as no external overlay.
     */
    public boolean hasExternalOverlay() {

        OverlayConfig overlayConfig = getOverlayConfig();

        if (overlayConfig == null) {
            return false;
        }

        List<OverlayConfig.Component> components = overlayConfig.getComponents();
        return components != null && !components.isEmpty();
    }

    /**
     * Only the Side overlay type dims; any other type, or no config, gives false.
     */
    public boolean shouldDimBackgroundOnOpen() {

        OverlayConfig overlayConfig = getOverlayConfig();

        if (overlayConfig == null) {
            return false;
        }

        return overlayConfig.getType() ==
                OverlayConfig.OverlayType.Side;
    }

    @Nullable
    public String getButtonIconUrl() {

        OverlayConfig overlayConfig = getOverlayConfig();

        if (overlayConfig == null) {
            return null;
        }

        return overlayConfig.getButton();
    }

    @Nullable
    public String getButtonDescription() {

        OverlayConfig overlayConfig = getOverlayConfig();

        if (overlayConfig == null) {
            return null;
        }

        return overlayConfig.getButtonDescription();
    }

    @Nullable
    public OverlayConfig getOverlayConfig() {
        return overlayConfig;
    }

    public void setOverlayConfig(@Nullable OverlayConfig overlayConfig) {
        // Setting a config that equals the current one, or null over null, changes nothing and
        // fires no callbacks.
        if (!Objects.equals(this.overlayConfig, overlayConfig)) {
            this.overlayConfig = overlayConfig;
            notifyOverlayConfigChanged();
        }
    }

    private void notifyOverlayConfigChanged() {

        // Adding or removing a listener from inside a callback modifies the list during this loop,
        // which the ArrayList iterator rejects with ConcurrentModificationException.
        for (OnChangeListener listener : listeners) {
            listener.onOverlayConfigChanged(overlayConfig);
        }

        notifyChanged();
    }

    public void addOnChangeListener(@NonNull OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(@NonNull OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {

        for (OnChangeListener listener : listeners) {
            listener.onOverlayViewModelChanged();
        }
    }

    @Override
    public void reset() {

        // Unlike setOverlayConfig, this notifies without an equality check, so listeners hear both
        // callbacks on every reset even if the config was already null.
        overlayConfig = null;
        notifyOverlayConfigChanged();
    }
}
