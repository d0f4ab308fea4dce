/*
 * The current programme's title, start, end and channel logo URL, all optional.
 */
package com.alletec.doris.custom.ui.entity.program

data class NowPlayingInfo(
    val title: String?,
    val startDate: Long?,
    val endDate: Long?,
    val channelLogoUrl: String?
)
