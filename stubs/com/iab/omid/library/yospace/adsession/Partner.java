// Stand-in for the IAB Open Measurement SDK's Partner.
package com.iab.omid.library.yospace.adsession;

public final class Partner {
    final String name;
    final String version;

    private Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        Check.notEmpty(name, "Name is null or empty");
        Check.notEmpty(version, "Version is null or empty");
        return new Partner(name, version);
    }
}
