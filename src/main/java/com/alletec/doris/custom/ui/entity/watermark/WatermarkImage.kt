/*
 * A watermark image given by URL, with an optional position string.
 */
package com.alletec.doris.custom.ui.entity.watermark

data class WatermarkImage(val url: String, val position: String?)
