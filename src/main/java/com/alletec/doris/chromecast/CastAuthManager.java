package com.alletec.doris.chromecast;

/**
 * Authorisation of the Cast receiver, implemented by the SDK.
 */
public interface CastAuthManager {
}
