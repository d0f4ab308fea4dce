package com.alletec.doris.utils

object TextUtils {
    /**
     * Case-insensitive equals; two nulls are equal.
     */
    @JvmStatic
    fun equalsIgnoreCase(a: String?, b: String?): Boolean = a.equals(b, ignoreCase = true)
}
