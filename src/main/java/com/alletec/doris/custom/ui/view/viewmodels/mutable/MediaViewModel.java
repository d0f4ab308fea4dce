package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

/**
 * Holds no media state yet, so a reset has nothing to clear.
 */
public class MediaViewModel extends BaseViewModel implements ResettableViewModel {

    @Override
    public void reset() {
    }
}
