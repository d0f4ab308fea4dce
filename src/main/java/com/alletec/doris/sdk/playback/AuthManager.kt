package com.alletec.doris.sdk.playback

/**
 * Supplies the user's tokens to the API client. Each request ends in exactly one callback; null
 * means no token.
 */
interface AuthManager {

    fun getAuthToken(callback: AuthTokenCallback)

    fun getRefreshToken(callback: RefreshTokenCallback)

    /** Asked once when the API refuses [authToken] (HTTP 401). */
    fun refreshAuthToken(authToken: String, callback: AuthTokenCallback)

    fun interface AuthTokenCallback {
        fun onResult(authToken: String?)
    }

    fun interface RefreshTokenCallback {
        fun onResult(refreshToken: String?)
    }
}
