// Stand-in for the IAB Open Measurement SDK's Position.
package com.iab.omid.library.yospace.adsession.media;

public enum Position {
    PREROLL, MIDROLL, POSTROLL, STANDALONE
}
