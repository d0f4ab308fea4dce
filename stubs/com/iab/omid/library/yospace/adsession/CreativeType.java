// Stand-in for the IAB Open Measurement SDK's CreativeType.
package com.iab.omid.library.yospace.adsession;

public enum CreativeType {
    VIDEO
}
