package com.velnodex.openmeasurement;

/**
 * Types of the OM SDK adapter. The adapter maps each onto the OM SDK's enum of the same order by
 * ordinal, so the constants must keep the OM SDK's order.
 */
public class OMIDAdapterTypes {
    public enum OMIDPlayerState {
        MINIMIZED, COLLAPSED, NORMAL, EXPANDED, FULLSCREEN
    }

    public enum OMIDFriendlyObstructionPurpose {
        VIDEO_CONTROLS, CLOSE_AD, NOT_VISIBLE, OTHER
    }
}
