package com.galrefen.sdk.android.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The SDK's own preferences file.
 */
class GalrefenSharedPreferences(context: Context) {

    val preferences: SharedPreferences = context.getSharedPreferences("galrefen_sdk", Context.MODE_PRIVATE)
}
