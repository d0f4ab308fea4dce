package com.galrefen.sdk.android

import com.alletec.doris.sdk.playback.ApiConfig
import com.alletec.doris.sdk.playback.PlaybackServiceImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import standin.platformapi.PlatformApiServer

class PlaybackServiceImplTest {

    private val server: PlatformApiServer = startApiStandIn()

    @After
    fun tearDown() = server.stop()

    private fun init(auth: TestAuthManager) =
        PlaybackServiceImpl.getInstance("demo-api-key", auth).init(null, "demo", ApiConfig.Env.PRODUCTION)

    private fun assertRefused(auth: TestAuthManager) {
        val e = assertThrows(RuntimeException::class.java) { init(auth).blockingGet() }
        // The refusal arrives as a RuntimeException whose cause is the service's HttpException, so
        // the status code is read from that cause.
        assertEquals(401, (e.cause as PlaybackServiceImpl.HttpException).code)
    }

    @Test
    fun requestCarriesKeyAndTokenOfTheNewestAuthManager() {
        val auth = TestAuthManager("demo-token")
        assertEquals("Skip ad", init(auth).blockingGet().labels.translations["skipAd"])
        // A token the server accepts needs no refresh.
        assertEquals(0, auth.refreshes)
        // The shared instance now asks a manager without a token: refused after one refresh.
        val noToken = TestAuthManager(null)
        assertRefused(noToken)
        assertEquals(1, noToken.refreshes)
    }

    @Test
    fun refusedTokenIsRefreshedOnceAndRetriedOnce() {
        val auth = TestAuthManager("stale", refreshed = "demo-token")
        assertEquals(15L, init(auth).blockingGet().settings.seekForwardIntervalInSecondsForVod)
        assertEquals(1, auth.refreshes)

        val stillStale = TestAuthManager("stale", refreshed = "stale-again")
        assertRefused(stillStale)
        // The retry with the refreshed token is refused too, yet no second refresh follows.
        assertEquals(1, stillStale.refreshes)
    }
}
