// Stand-in for the ad-management SDK's AdBreak.
package com.velnodex.admanagement;

public class AdBreak {
    private final String mPosition;

    /** @param position "preroll", "midroll" or "postroll" */
    public AdBreak(String position) {
        mPosition = position;
    }

    public String getPosition() {
        return mPosition;
    }
}
