// Stand-in for the IAB Open Measurement SDK's ImpressionType.
package com.iab.omid.library.yospace.adsession;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
