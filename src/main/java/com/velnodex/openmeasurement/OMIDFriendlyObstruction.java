package com.velnodex.openmeasurement;

import android.view.View;

/**
 * A view over the video that the OM SDK is told not to count as hiding the advert
 */
public class OMIDFriendlyObstruction {
    private final View mObstruction;
    private final OMIDAdapterTypes.OMIDFriendlyObstructionPurpose mPurpose;
    private final String mReason;

    /**
     * @param obstruction the obstructing view
     * @param purpose     why the view is over the video
     * @param reason      short explanation for the OM SDK: up to 50 letters, digits and spaces
     */
    public OMIDFriendlyObstruction(View obstruction, OMIDAdapterTypes.OMIDFriendlyObstructionPurpose purpose, String reason) {
        mObstruction = obstruction;
        mPurpose = purpose;
        mReason = reason;
    }

    public View getObstruction() {
        return mObstruction;
    }

    public OMIDAdapterTypes.OMIDFriendlyObstructionPurpose getPurpose() {
        return mPurpose;
    }

    public String getReason() {
        return mReason;
    }
}
