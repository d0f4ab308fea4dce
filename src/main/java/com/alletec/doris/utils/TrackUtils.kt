/*
 * Classifies text track groups as forced subtitles or captions, and searches Track lists for the
 * selected track of a type or one whose language matches a request, comparing both canonical and
 * raw language codes.
 */
package com.alletec.doris.utils

import com.alletec.doris.ExoDorisTrackSelector
import com.alletec.doris.entity.Track
import com.alletec.doris.service.LocalizationService

import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.Tracks

object TrackUtils {

    fun isForcedSubtitle(selector: ExoDorisTrackSelector, group: Tracks.Group): Boolean {
        if (group.type != C.TRACK_TYPE_TEXT) {
            return false
        }

        // Only the group's first format is inspected: it counts as forced when that format carries
        // the forced flag and the selector's parameters do not list forced among the ignored text
        // selection flags.
        val format = group.mediaTrackGroup.getFormat(0)
        val flags = format.selectionFlags
        if (flags and C.SELECTION_FLAG_FORCED != 0 &&
            selector.parameters.ignoredTextSelectionFlags.inv() and C.SELECTION_FLAG_FORCED != 0) {
            return true
        }

        return false
    }

    fun isCaptions(trackGroup: TrackGroup): Boolean {
        if (trackGroup.type != C.TRACK_TYPE_TEXT) {
            return false
        }
        val format = trackGroup.getFormat(0)
        // A first format with any accessibility channel counts as captions; otherwise any of the
        // caption, music-and-sound or dialog-transcription role flags decides.
        if (format.accessibilityChannel != Format.NO_VALUE) {
            return true
        }
        return (format.roleFlags
                and (C.ROLE_FLAG_CAPTION or C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND
                or C.ROLE_FLAG_TRANSCRIBES_DIALOG)) != 0
    }

    fun findSelectedTrack(tracks: List<Track>?, trackType: Int): Track? {
        // Returns the first selected track of the type; a null list yields null.
        tracks?.forEach { track ->
            if (track.trackType == trackType && track.isSelected) {
                return track
            }
        }
        return null
    }

    fun findMatchingTrack(
        localizationService: LocalizationService,
        tracks: List<Track>?,
        trackType: Int,
        language: String?
    ): Track? {
        tracks?.forEach { track ->
            if (track.trackType == trackType && isMatching(
                    localizationService,
                    track,
                    language
                )
            ) {
                return track
            }
        }
        return null
    }

    fun isMatching(localizationService: LocalizationService, track: Track, language: String?): Boolean {
        val trackLanguage = if (track.language != null) {
            localizationService.getCanonicalLanguageCode(track.language)
        } else {
            null
        }
        val canonicalLanguage = localizationService.getCanonicalLanguageCode(language)
        // Matches when the canonical codes agree or the raw codes agree ignoring case, so "EN"
        // against "en" matches even without canonical mapping.
        return TextUtils.equalsIgnoreCase(trackLanguage, canonicalLanguage) || TextUtils.equalsIgnoreCase(track.language, language)
    }
}
