/*
 * Tracks whether a countdown is showing. update writes the flag, and reset routes through update
 * with false.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

public class CountdownStateViewModel extends BaseViewModel implements ResettableViewModel {

    public boolean isActive;

    public void update(boolean isActive, long scheduledAtMs) {
        this.isActive = isActive;
    }

    @Override
    public void reset() {
        update(false, 0);
    }
}
