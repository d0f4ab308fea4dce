package com.galrefen.sdk.android

import org.robolectric.RuntimeEnvironment
import com.galrefen.sdk.android.config.GalrefenSdkConfig
import com.galrefen.sdk.android.error.GalrefenSdkError
import com.galrefen.sdk.android.settings.PlayerSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsResolverTest {

    private val server = startApiStandIn()

    @After
    fun tearDown() = server.stop()

    private fun sdk(apiKey: String = "demo-api-key") = GalrefenSdk(
        RuntimeEnvironment.getApplication(),
        GalrefenSdkConfig.Builder().setApiConfig(apiConfig(apiKey)).setAuthManager(TestAuthManager("demo-token")).build()
    )

    /** Starts a resolve; the result reads what has arrived so far. */
    private fun resolve(sdk: GalrefenSdk): () -> PlayerSettings? {
        var resolved: PlayerSettings? = null
        sdk.resolveSettings(object : GalrefenSdk.SettingsResult {
            override fun onSuccess(settings: PlayerSettings) {
                resolved = settings
            }

            // Rethrowing the error makes any failed resolve fail the test instead of leaving the
            // result null.
            override fun onError(error: GalrefenSdkError) = throw error
        })
        return { resolved }
    }

    @Test
    fun serverSettingsAreMappedAndCachedAndTheDefaultStaysUntouched() {
        val sdk = sdk()
        val first = resolve(sdk)
        // Right after the call the reader is still empty, so the first resolve does not answer
        // synchronously.
        assertNull(first())
        val settings = awaitMain(first)
        // Seconds become milliseconds; an interval the server leaves out is 30 s.
        assertEquals(10_000L, settings.seekIntervalVod.seekBackwardIntervalMs)
        assertEquals(15_000L, settings.seekIntervalVod.seekForwardIntervalMs)
        assertEquals(30_000L, settings.seekIntervalLive.seekBackwardIntervalMs)
        assertEquals(30_000L, settings.seekIntervalLive.seekForwardIntervalMs)
        assertEquals(3, settings.liveApiVersion)
        // The colours are ARGB ints; the literals are Longs because they exceed Int's range, and
        // toInt keeps the same bits.
        assertEquals(0xFF2D7FF9.toInt(), settings.primaryColor)
        assertEquals(0xFF101010.toInt(), settings.backgroundColor)
        assertEquals("Skip ad in", settings.adLabels!!.skipCountDownLabel)
        assertEquals("Learn more", settings.adLabels!!.learnMoreLabel)
        assertTrue(settings.isPalSdkAmtHeaderAllowed)
        assertEquals(mapOf("es" to "en"), settings.audioToSubtitleLanguages)
        // Chromecast stays off: the server does not enable it.
        assertFalse(settings.chromecastEnabled)
        // PlayerSettings.DEFAULT still holds version 4 and no translations, so mapping the server
        // values did not change the shared default.
        assertEquals(4, PlayerSettings.DEFAULT.liveApiVersion)
        assertTrue(PlayerSettings.DEFAULT.translations.isEmpty())

        // The second resolve answers from the cache at once, even with the server gone.
        server.stop()
        // The reader is called straight away with no waiting, so a non-null value shows the cached
        // answer came back synchronously.
        val cached = resolve(sdk)()
        assertNotNull(cached)
        assertEquals(3, cached!!.liveApiVersion)
    }

    @Test
    fun refusedInitGivesDefaults() {
        val sdk = sdk(apiKey = "unknown-key")
        val settings = awaitMain(resolve(sdk))
        // With init refused, every value is a default: a 30 s seek interval (30_000 ms), live API
        // version 4, no translations and no ad labels.
        assertEquals(30_000L, settings.seekIntervalVod.seekForwardIntervalMs)
        assertEquals(4, settings.liveApiVersion)
        assertTrue(settings.translations.isEmpty())
        assertNull(settings.adLabels)
    }
}
