package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

/**
 * Holds no playlist state yet, so a reset has nothing to clear.
 */
public class PlaylistViewModel extends BaseViewModel implements ResettableViewModel {

    @Override
    public void reset() {
    }
}
