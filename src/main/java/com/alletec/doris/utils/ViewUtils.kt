package com.alletec.doris.utils

import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.media3.common.util.Util

fun Context.isTv(): Boolean = Util.isTv(this)

/**
 * The height in pixels of the largest window this context's display allows.
 */
fun Context.getMaximumWindowHeight(): Int =
    getSystemService(WindowManager::class.java).maximumWindowMetrics.bounds.height()

/**
 * Sets the left and right padding to 0 and keeps the top and bottom.
 */
fun View.resetHorizontalPadding() = setPadding(0, paddingTop, 0, paddingBottom)
