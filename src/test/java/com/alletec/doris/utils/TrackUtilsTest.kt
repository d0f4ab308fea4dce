/*
 * Checks TrackUtils against hand-built tracks: choosing the selected track of a type, matching a
 * track by language through a LocalizationService, and classifying a WebVTT group as forced
 * subtitles or captions. The forced check reads the parameters of an ExoDorisTrackSelector, so the
 * same group changes result when those parameters change.
 */
package com.alletec.doris.utils

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks
import com.alletec.doris.ExoDorisTrackSelector
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TrackUtilsTest {
    /**
     * Language "en" with an empty map.
     */
    private val localization = LocalizationService(LocalizationService.Config("en", emptyMap()))
    /**
     * The third argument marks selection: findSelectedTrack gives german, the only selected audio
     * track.
     */
    private val english = Track(C.TRACK_TYPE_AUDIO, "eng", false)
    private val german = Track(C.TRACK_TYPE_AUDIO, "de", true)
    private val subtitles = Track(C.TRACK_TYPE_TEXT, null, true)
    private val tracks = listOf(english, german, subtitles)

    /**
     * Each call builds a one-format WebVTT group; flags default to 0 and the accessibility channel
     * to NO_VALUE.
     */
    private fun text(selectionFlags: Int = 0, roleFlags: Int = 0, channel: Int = Format.NO_VALUE) = TrackGroup(
        Format.Builder().setSampleMimeType(MimeTypes.TEXT_VTT).setSelectionFlags(selectionFlags)
            .setRoleFlags(roleFlags).setAccessibilityChannel(channel).build()
    )

    @Test
    fun findsSelectedAndLanguageMatchingTracks() {
        assertEquals(german, TrackUtils.findSelectedTrack(tracks, C.TRACK_TYPE_AUDIO))
        // A null list gives null.
        assertNull(TrackUtils.findSelectedTrack(null, C.TRACK_TYPE_AUDIO))
        // "en" and "eng" share a canonical code; case does not matter.
        assertEquals(english, TrackUtils.findMatchingTrack(localization, tracks, C.TRACK_TYPE_AUDIO, "EN"))
        assertNull(TrackUtils.findMatchingTrack(localization, tracks, C.TRACK_TYPE_AUDIO, "fr"))
        // A track without language matches a null preferred language.
        assertEquals(subtitles, TrackUtils.findMatchingTrack(localization, tracks, C.TRACK_TYPE_TEXT, null))
    }

    @Test
    fun forcedSubtitlesHonourTheIgnoredFlags() {
        val selector = ExoDorisTrackSelector(RuntimeEnvironment.getApplication())
        // One handled, unselected format in a group that is not adaptive.
        val forced = Tracks.Group(text(C.SELECTION_FLAG_FORCED), false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false))
        assertTrue(TrackUtils.isForcedSubtitle(selector, forced))
        assertFalse(TrackUtils.isForcedSubtitle(selector, Tracks.Group(text(), false, intArrayOf(C.FORMAT_HANDLED), booleanArrayOf(false))))
        // Once the forced flag is ignored by the selector, the same group no longer counts as
        // forced.
        selector.setParameters(selector.buildUponParameters().setIgnoredTextSelectionFlags(C.SELECTION_FLAG_FORCED))
        assertFalse(TrackUtils.isForcedSubtitle(selector, forced))
    }

    @Test
    fun captionsByRoleOrAccessibilityChannel() {
        // A dialogue-transcribing role or a set accessibility channel marks captions; the subtitle
        // role alone does not.
        assertTrue(TrackUtils.isCaptions(text(roleFlags = C.ROLE_FLAG_TRANSCRIBES_DIALOG)))
        assertTrue(TrackUtils.isCaptions(text(channel = 1)))
        assertFalse(TrackUtils.isCaptions(text(roleFlags = C.ROLE_FLAG_SUBTITLE)))
    }
}
