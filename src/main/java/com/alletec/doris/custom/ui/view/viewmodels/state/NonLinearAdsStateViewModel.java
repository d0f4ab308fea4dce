package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

/**
 * Holds no non-linear ad state yet, so a reset has nothing to clear.
 */
public class NonLinearAdsStateViewModel extends BaseViewModel implements ResettableViewModel {

    @Override
    public void reset() {
    }
}
