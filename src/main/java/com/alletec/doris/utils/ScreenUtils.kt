/*
 * Screen helpers that Java can call as statics: orientation, dp-to-pixel conversion and screen
 * width.
 */
package com.alletec.doris.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

object ScreenUtils {
    @JvmStatic
    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.625 is 26.25, giving 26.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int =
        Math.round(dp * context.resources.displayMetrics.density)

    /**
     * The width of the screen in pixels.
     */
    @JvmStatic
    fun getScreenWidth(): Int = Resources.getSystem().displayMetrics.widthPixels
}
