package com.alletec.doris.custom.ui.view.viewmodels.state;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

public class CastStateViewModel extends BaseViewModel {

    /**
     * One of the Cast framework's CastState values; 0 until a cast state is known.
     */
    public int castState;
}
