package com.galrefen.sdk.android.beacon

import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import com.alletec.doris.service.BeaconService

/**
 * The platform's playback beacons.
 */
class BeaconServiceImpl(authManager: AuthManager, apiConfig: ApiConfig) : BeaconService
