// Stand-in for the IAB Open Measurement SDK's VerificationScriptResource.
package com.iab.omid.library.yospace.adsession;

import java.net.URL;

public final class VerificationScriptResource {
    final String vendorKey;
    final URL resourceUrl;
    final String parameters;

    private VerificationScriptResource(String vendorKey, URL resourceUrl, String parameters) {
        this.vendorKey = vendorKey;
        this.resourceUrl = resourceUrl;
        this.parameters = parameters;
    }

    public static VerificationScriptResource createVerificationScriptResourceWithParameters(String vendorKey, URL resourceUrl, String verificationParameters) {
        Check.notEmpty(vendorKey, "VendorKey is null or empty");
        Check.notNull(resourceUrl, "ResourceURL is null");
        Check.notEmpty(verificationParameters, "VerificationParameters is null or empty");
        return new VerificationScriptResource(vendorKey, resourceUrl, verificationParameters);
    }

    public static VerificationScriptResource createVerificationScriptResourceWithoutParameters(URL resourceUrl) {
        Check.notNull(resourceUrl, "ResourceURL is null");
        return new VerificationScriptResource(null, resourceUrl, null);
    }

    @Override
    public String toString() {
        return parameters == null ? resourceUrl.toString() : vendorKey + " " + resourceUrl + "?" + parameters;
    }
}
