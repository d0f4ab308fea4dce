/*
 * A watermark shown as text only.
 */
package com.alletec.doris.custom.ui.entity.watermark

data class WatermarkLabel(val text: String)
