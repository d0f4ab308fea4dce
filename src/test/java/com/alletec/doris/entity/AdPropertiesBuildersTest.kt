/*
 * Checks that AdTagParametersBuilder and ImaDaiPropertiesBuilder throw IllegalStateException on
 * any setter or a second build once built. It also checks when AmtSsaiProperties.Builder returns
 * null, and that equality of the built objects takes in the tracking URI and the log level.
 */
package com.alletec.doris.entity

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdPropertiesBuildersTest {

    @Test
    fun adTagAndImaDaiBuildersAreSingleUse() {
        val adTag = AdTagParametersBuilder().setIu("/1/unit")
        val params = adTag.build()
        assertThrows(IllegalStateException::class.java) { adTag.setIu("/2") }
        assertThrows(IllegalStateException::class.java) { adTag.build() }

        val dai = ImaDaiPropertiesBuilder().setAssetKey("k").setAdTagParameters(params)
        assertNotNull(dai.build())
        assertThrows(IllegalStateException::class.java) { dai.setFallbackUrl("http://127.0.0.1/f") }
        assertThrows(IllegalStateException::class.java) { dai.build() }
    }

    @Test
    fun amtSsaiBuilderGivesNullWithoutTrackingUrlWhileInitialized() {
        // With neither URL nor empty URL, a builder left in its default state builds null.
        assertNull(AmtSsaiProperties.Builder().build())
        assertNull(AmtSsaiProperties.Builder().setAdTrackingUrl("").build())

        // Marked uninitialized, it builds an object with no tracking URI whose hash code is 1.
        val uninitialized = AmtSsaiProperties.Builder().setInitialized(false).build()!!
        assertNull(uninitialized.adTrackingUri)
        assertEquals(1, uninitialized.hashCode())

        val tracked = AmtSsaiProperties.Builder().setAdTrackingUrl("http://127.0.0.1/track").setMtLogLevel(2).build()!!
        assertEquals(Uri.parse("http://127.0.0.1/track"), tracked.adTrackingUri)
        assertEquals(tracked, AmtSsaiProperties.Builder().setAdTrackingUrl("http://127.0.0.1/track").setMtLogLevel(2).build())
        // Objects differing only in the log level are not equal.
        assertNotEquals(tracked, AmtSsaiProperties.Builder().setAdTrackingUrl("http://127.0.0.1/track").build())
    }
}
