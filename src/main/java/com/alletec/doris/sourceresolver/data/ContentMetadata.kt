package com.alletec.doris.sourceresolver.data

/**
 * Descriptive data of content. Dates are epoch milliseconds (0 when unknown).
 */
class ContentMetadata(
    val id: String,
    val title: String,
    val thumbnailUrl: String,
    val episodeTitle: String? = null,
    val description: String? = null,
    val bifsUrl: String? = null,
    val annotations: List<Annotation>? = null,
    val watermark: Watermark? = null,
    val skipMarkers: List<SkipMarker>? = null,
    val isAudioOnly: Boolean = false,
    val isLive: Boolean = false,
    val startDate: Long = 0,
    val endDate: Long = 0,
    val channelLogoUrl: String? = null,
    val durationMs: Long = 0,
) {
    /** A point of interest on the time bar. */
    data class Annotation(val title: String?, val timeMs: Long)

    /** An image over the video; [position] is the platform's name of a corner. */
    data class Watermark(val url: String?, val position: String?)

    /** A part that may be skipped, such as an intro. */
    data class SkipMarker(val type: String?, val startMs: Long, val endMs: Long)
}
