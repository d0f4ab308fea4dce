/*
 * Holds the player's UI feature switches as public fields that callers write directly. Listeners
 * learn of changes only when a caller then calls notifyChanged, which passes a hideOverlay flag to
 * each registered listener, false when the no-argument form is used.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

public class TogglesViewModel extends BaseViewModel {

    public interface OnChangeListener {

        default void onTogglesViewModelChanged(boolean hideOverlay) {}

    }

    /**
     * Defaults: sharing, hiding the live ad countdown, the chevron close icon, dev settings and
     * nerd stats start off; every other toggle starts on.
     */
    public boolean hasShare = false;
    public boolean hasFullScreen = true;
    public boolean isNowPlayingVisible = true;

    public boolean isCloseButtonVisible = true;
    public boolean isTitleOnFullscreenVisible = true;
    public boolean isSettingsButtonVisible = true;
    public boolean isDefaultSettingsViewEnabled = true;
    public boolean isPlaybackQualityChangeAllowed = true;
    public boolean isTapToSwitchTimeLabelFormatEnabled = true;
    public boolean hideLiveAdCountDown = false;
    public boolean isCloseButtonIconChevron = false;

    public boolean isAutoPlayNextEnabled = true;
    public boolean isPlaylistUiEnabled = true;
    public boolean isWatchFromStartMarkerEnabled = true;
    public boolean isRemoteActionsEnabled = true;
    public boolean isDevSettingsEnabled = false;
    public boolean isNerdStatsEnabled = false;

    private final List<OnChangeListener> listeners = new ArrayList<>();

    public void addOnChangeListener(@NonNull OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(@NonNull OnChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        notifyChanged(false);
    }

    /**
     * Every listener gets the same flag, in registration order; writing fields without calling
     * this leaves listeners unaware of the change.
     */
    public void notifyChanged(boolean hideOverlay) {

        for (OnChangeListener listener : listeners) {
            listener.onTogglesViewModelChanged(hideOverlay);
        }
    }
}
