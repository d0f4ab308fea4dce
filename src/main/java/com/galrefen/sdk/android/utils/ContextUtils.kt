package com.galrefen.sdk.android.utils

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.media3.common.util.Util
import com.alletec.doris.sdk.playback.ApiConfig

/** The user agent of the player's HTTP requests: the app, the realm and the media library. */
fun getUserAgent(apiConfig: ApiConfig, context: Context): String = Util.getUserAgent(context, "GalrefenSdk-${apiConfig.realm}")

fun Context.isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

fun Context.isTv(): Boolean = Util.isTv(this)

/** Parses "#RRGGBB" or "#AARRGGBB"; null or anything else gives opaque black. */
fun String?.toColorInt(): Int = try {
    Color.parseColor(this)
} catch (e: RuntimeException) {
    Color.BLACK
}
