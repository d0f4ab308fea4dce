// Stand-in for the IAB Open Measurement SDK's Owner.
package com.iab.omid.library.yospace.adsession;

public enum Owner {
    NATIVE, JAVASCRIPT, NONE
}
