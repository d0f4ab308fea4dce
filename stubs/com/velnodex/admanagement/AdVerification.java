// Stand-in for the ad-management SDK's AdVerification: verification events are recorded, not beaconed.
package com.velnodex.admanagement;

import java.util.ArrayList;
import java.util.List;

public class AdVerification {
    private final String mVendor;
    private final String mParameters;
    private final List<VASTProperty> mResources;

    /** Verification events raised on this verification, as "event reason". */
    public final List<String> events = new ArrayList<>();

    public AdVerification(String vendor, String parameters, List<VASTProperty> resources) {
        mVendor = vendor;
        mParameters = parameters;
        mResources = resources;
    }

    public String getVendor() {
        return mVendor;
    }

    public String getParameters() {
        return mParameters;
    }

    public List<VASTProperty> getResources() {
        return mResources;
    }

    public void onVerificationEvent(String event, int reason) {
        events.add(event + " " + reason);
    }
}
