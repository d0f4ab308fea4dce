package com.velnodex.openmeasurement;

/**
 * Properties the OM SDK adapter is created with
 */
public class OMIDProperties {
    private final float mPlayerVolume;

    /**
     * @param playerVolume player volume in the range 0..1, reported with the start of each advert
     */
    public OMIDProperties(float playerVolume) {
        mPlayerVolume = playerVolume;
    }

    public float getPlayerVolume() {
        return mPlayerVolume;
    }
}
