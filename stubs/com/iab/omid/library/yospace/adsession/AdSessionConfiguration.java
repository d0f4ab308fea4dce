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
        Check.notNull(creativeType, "CreativeType is null");
        Check.notNull(impressionType, "ImpressionType is null");
        Check.notNull(impressionOwner, "Impression owner is null");
        if (impressionOwner == Owner.NONE) {
            throw new IllegalArgumentException("Impression owner is none");
        }
        return new AdSessionConfiguration(creativeType, impressionType);
    }
}
