/*
 * Screen facts for the player UI plus a listener list for display type changes. isTv is fixed at
 * construction. The other flags are public and written directly. setDisplayType stores the type
 * and then calls every registered listener.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import androidx.annotation.NonNull;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are public; only a display type set through setDisplayType reaches the listeners.
 */
public class ScreenStateViewModel extends BaseViewModel {

    /**
     * Called with the new type after the field is already updated.
     */
    public interface OnChangeListener {

        void onDisplayTypeChanged(@NonNull DisplayType displayType);
    }

    public final boolean isTv;
    @NonNull
    public DisplayType displayType = DisplayType.REGULAR;
    public boolean isLayoutDirectionRtl;
    public boolean isInPictureInPictureMode;

    /**
     * A plain ArrayList, so duplicates are kept: a listener added twice is called twice, and one
     * remove drops only one copy.
     */
    private final List<OnChangeListener> listeners = new ArrayList<>();

    public ScreenStateViewModel(boolean isTv, boolean isLayoutDirectionRtl) {
        this.isTv = isTv;
        this.isLayoutDirectionRtl = isLayoutDirectionRtl;
    }

    public ScreenStateViewModel() {
        this(false, false);
    }

    public void setDisplayType(@NonNull DisplayType displayType) {
        // Set before notifying, so listeners reading the field see the new type. Listeners are
        // notified even when the type is unchanged.
        this.displayType = displayType;
        // A copy, since a listener may rebuild views that register or remove listeners.
        for (OnChangeListener listener : new ArrayList<>(listeners)) {
            listener.onDisplayTypeChanged(displayType);
        }
    }

    public void addOnChangeListener(@NonNull OnChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnChangeListener(@NonNull OnChangeListener listener) {
        listeners.remove(listener);
    }
}
