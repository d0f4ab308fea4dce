// Stand-in for the ad-management SDK's Advert.
package com.velnodex.admanagement;

import java.util.List;

public class Advert {
    private final long mDuration;
    private final long mSkipOffset;
    private final boolean mActive;
    private final boolean mFiller;
    private final List<AdVerification> mAdVerifications;

    /**
     * @param duration   in milliseconds
     * @param skipOffset in milliseconds, -1 if the advert cannot be skipped
     */
    public Advert(long duration, long skipOffset, boolean active, boolean filler, List<AdVerification> adVerifications) {
        mDuration = duration;
        mSkipOffset = skipOffset;
        mActive = active;
        mFiller = filler;
        mAdVerifications = adVerifications;
    }

    public long getDuration() {
        return mDuration;
    }

    public long getSkipOffset() {
        return mSkipOffset;
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isFiller() {
        return mFiller;
    }

    public List<AdVerification> getAdVerifications() {
        return mAdVerifications;
    }
}
