package com.telrorix.shield.drm.entity;

/**
 * Token the platform issues for an action on a content, such as an offline license. Its CRO token
 * authorises the license request.
 */
public class ActionToken {
    private String croToken;

    public ActionToken(String croToken) {
        this.croToken = croToken;
    }

    public String getCroToken() {
        return croToken;
    }
}
