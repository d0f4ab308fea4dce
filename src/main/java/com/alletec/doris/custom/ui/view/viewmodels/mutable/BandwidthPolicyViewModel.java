/*
 * Mutable holder of the current data-saver policy. Null, the default, means none has been set.
 */
package com.alletec.doris.custom.ui.view.viewmodels.mutable;

import androidx.annotation.Nullable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;
import com.alletec.doris.datasaver.BandwidthPolicy;

public class BandwidthPolicyViewModel extends BaseViewModel {

    /**
     * Public and written directly. Readers must handle null before calling getMaxVideoBitrate.
     */
    @Nullable
    public BandwidthPolicy bandwidthPolicy;

    public BandwidthPolicyViewModel(@Nullable BandwidthPolicy bandwidthPolicy) {
        this.bandwidthPolicy = bandwidthPolicy;
    }

    public BandwidthPolicyViewModel() {
        this(null);
    }
}
