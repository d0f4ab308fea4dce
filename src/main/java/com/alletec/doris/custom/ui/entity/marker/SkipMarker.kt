/*
 * A skippable span from startMs to endMs, with an optional label.
 */
package com.alletec.doris.custom.ui.entity.marker

data class SkipMarker(val startMs: Long, val endMs: Long, val label: String?)
