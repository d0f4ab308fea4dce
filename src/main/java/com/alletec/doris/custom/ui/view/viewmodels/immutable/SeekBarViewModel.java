/*
 * Immutable rewind and forward jump lengths in milliseconds, kept separately for on-demand and
 * live content. The no-argument constructor sets all four to the same default.
 */
package com.alletec.doris.custom.ui.view.viewmodels.immutable;

import com.alletec.doris.custom.ui.view.viewmodels.base.BaseViewModel;

public class SeekBarViewModel extends BaseViewModel {

    /**
     * 30000 ms, so a jump is 30 seconds in either direction.
     */
    private static final long DEFAULT_SEEK_INTERVAL_MS = 30000;

    public final long vodSeekBackwardIntervalMs;
    public final long vodSeekForwardIntervalMs;
    public final long liveSeekBackwardIntervalMs;
    public final long liveSeekForwardIntervalMs;

    /**
     * Arguments are positional longs in the order VOD backward, VOD forward, live backward, live
     * forward. Swapping two of them still compiles.
     */
    public SeekBarViewModel(long vodSeekBackwardIntervalMs, long vodSeekForwardIntervalMs,
                            long liveSeekBackwardIntervalMs, long liveSeekForwardIntervalMs) {
        this.vodSeekBackwardIntervalMs = vodSeekBackwardIntervalMs;
        this.vodSeekForwardIntervalMs = vodSeekForwardIntervalMs;
        this.liveSeekBackwardIntervalMs = liveSeekBackwardIntervalMs;
        this.liveSeekForwardIntervalMs = liveSeekForwardIntervalMs;
    }

    public SeekBarViewModel() {
        this(DEFAULT_SEEK_INTERVAL_MS, DEFAULT_SEEK_INTERVAL_MS, DEFAULT_SEEK_INTERVAL_MS, DEFAULT_SEEK_INTERVAL_MS);
    }
}
