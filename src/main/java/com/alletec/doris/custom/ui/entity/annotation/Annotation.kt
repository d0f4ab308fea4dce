/*
 * A titled point on the timeline, with its position in milliseconds.
 */
package com.alletec.doris.custom.ui.entity.annotation

data class Annotation(val positionMs: Long, val title: String?)
