// Stand-in for the IAB Open Measurement SDK's InteractionType.
package com.iab.omid.library.yospace.adsession.media;

public enum InteractionType {
    CLICK, INVITATION_ACCEPTED
}
