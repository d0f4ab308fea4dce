package com.galrefen.sdk.android.utils

import android.content.Context

/**
 * The SDK's own preferences file.
 */
class GalrefenSharedPreferences(context: Context)
