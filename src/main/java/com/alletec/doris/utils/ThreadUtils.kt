/*
 * Static, Java-callable looper and handler helpers: a main-looper check plus wrappers over media3
 * utilities that pick the current or main looper and build handlers.
 */
package com.alletec.doris.utils

import android.os.Handler
import android.os.Looper

import androidx.media3.common.util.Util

object ThreadUtils {
    @JvmStatic
    fun isInMainLooper(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    @JvmStatic
    fun getCurrentOrMainLooper(): Looper {
        return Util.getCurrentOrMainLooper()
    }

    @JvmStatic
    fun createHandler(looper: Looper, callback: Handler.Callback?): Handler {
        return Util.createHandler(looper, callback)
    }
}
