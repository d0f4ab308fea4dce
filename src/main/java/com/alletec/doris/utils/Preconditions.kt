/*
 * Java-callable wrapper over the media3 helper that casts nullable values to non-null.
 */
package com.alletec.doris.utils

import androidx.media3.common.util.Util

object Preconditions {
    @JvmStatic
    fun <T> castNonNull(value: T?): T {
        return Util.castNonNull(value)
    }
}
