package com.galrefen.sdk.android

import android.os.Looper
import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.AuthManager
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import standin.platformapi.PlatformApiServer

/** Starts the platform API stand-in and points the SDK's base URL at it. */
fun startApiStandIn(): PlatformApiServer = PlatformApiServer.start().also {
    System.setProperty(ApiConfig.BASE_URL_PROPERTY, it.baseUrl())
}

fun apiConfig(apiKey: String = "demo-api-key") = ApiConfig("demo", ApiConfig.Env.PRODUCTION, apiKey)

/** Gives [token]; a refresh gives [refreshed] and is counted. */
class TestAuthManager(private val token: String?, private val refreshed: String? = null) : AuthManager {
    var refreshes = 0

    override fun getAuthToken(callback: AuthManager.AuthTokenCallback) = callback.onResult(token)

    override fun getRefreshToken(callback: AuthManager.RefreshTokenCallback) = callback.onResult(null)

    override fun refreshAuthToken(authToken: String, callback: AuthManager.AuthTokenCallback) {
        refreshes++
        callback.onResult(refreshed)
    }
}

/** Runs the main looper until [value] gives non-null (at most 30 s of real time). */
fun <T> awaitMain(value: () -> T?): T {
    val end = System.currentTimeMillis() + 30_000
    while (true) {
        // idleFor, not idle: the player's thread schedules work at future uptimes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        value()?.let { return it }
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(5)
    }
}
