// Stand-in for the IAB Open Measurement SDK's AdSessionContext (native sessions only).
package com.iab.omid.library.yospace.adsession;

import java.util.ArrayList;
import java.util.List;

public final class AdSessionContext {
    final Partner partner;
    final String omidJsScriptContent;
    final List<VerificationScriptResource> verificationScriptResources;

    private AdSessionContext(Partner partner, String omidJsScriptContent, List<VerificationScriptResource> resources) {
        this.partner = partner;
        this.omidJsScriptContent = omidJsScriptContent;
        this.verificationScriptResources = new ArrayList<>(resources);
    }

    public static AdSessionContext createNativeAdSessionContext(Partner partner, String omidJsScriptContent,
            List<VerificationScriptResource> verificationScriptResources, String contentUrl, String customReferenceData) {
        Check.notNull(partner, "Partner is null");
        Check.notEmpty(omidJsScriptContent, "OM SDK JS script content is null");
        Check.notNull(verificationScriptResources, "VerificationScriptResources is null");
        // contentUrl and customReferenceData are ignored and not kept, unlike in the OM SDK.
        return new AdSessionContext(partner, omidJsScriptContent, verificationScriptResources);
    }
}
