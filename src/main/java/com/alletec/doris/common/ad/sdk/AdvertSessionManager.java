package com.alletec.doris.common.ad.sdk;

/**
 * Holds the session of an ad SDK for the player's extensions.
 */
public class AdvertSessionManager {
}
