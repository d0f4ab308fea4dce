/*
 * Marker holding a resume position; the factory wraps any non-null position, including zero.
 */
package com.alletec.doris.custom.ui.entity.marker

data class WatchFromStartMarker(val resumePositionMs: Long) {

    companion object {
        /**
         * No resume position gives no marker.
         */
        @JvmStatic
        fun createFromResumePosition(resumePositionMs: Long?): WatchFromStartMarker? =
            resumePositionMs?.let { WatchFromStartMarker(it) }
    }
}
