// Stand-in for the ad-management SDK's VASTProperty: one VAST element with its attributes and text.
package com.velnodex.admanagement;

import java.util.Map;

public class VASTProperty {
    private final String mName;
    private final Map<String, String> mAttributes;
    private final String mValue;

    public VASTProperty(String name, Map<String, String> attributes, String value) {
        mName = name;
        mAttributes = attributes;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public Map<String, String> getAttributes() {
        return mAttributes;
    }

    public String getValue() {
        return mValue;
    }
}
