// Stand-in for the IAB Open Measurement SDK's AdSessionConfiguration.
package com.iab.omid.library.yospace.adsession;

public final class AdSessionConfiguration {
    final CreativeType creativeType;
    final ImpressionType impressionType;

    private AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
    }

    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType,
            Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        // Unlike the OM SDK, both owners and the isolation flag are ignored.
        return new AdSessionConfiguration(creativeType, impressionType);
    }
}
