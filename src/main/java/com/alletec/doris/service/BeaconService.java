package com.alletec.doris.service;

/**
 * The platform's playback beacons, implemented by the SDK.
 */
public interface BeaconService {
}
