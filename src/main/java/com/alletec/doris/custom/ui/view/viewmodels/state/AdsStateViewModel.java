/*
 * Holds one flag that callers set while an ad plays. reset returns it to false.
 */
package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.custom.ui.view.viewmodels.base.ResettableViewModel;

public class AdsStateViewModel extends BaseViewModel implements ResettableViewModel {

    public boolean isAdPlaying;

    @Override
    public void reset() {
        isAdPlaying = false;
    }
}
