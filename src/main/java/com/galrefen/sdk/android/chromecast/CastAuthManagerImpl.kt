package com.galrefen.sdk.android.chromecast

import com.alletec.doris.chromecast.CastAuthManager
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager

/**
 * Auth for the cast receiver. Cast is a device: plain.
 */
class CastAuthManagerImpl(authManager: AuthManager, apiConfig: ApiConfig) : CastAuthManager
