/*
 * Checks, by running SDK level, whether the app holds the foreground-service permission that
 * applies to that release.
 */
package com.alletec.doris.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.content.ContextCompat

object PermissionUtils {
    fun hasForegroundServicePermission(context: Context): Boolean {
        // Below API 34 the generic permission is checked; from API 34 on, the media-playback
        // permission alone decides the result.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.FOREGROUND_SERVICE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.FOREGROUND_SERVICE_MEDIA_PLAYBACK
            ) == PackageManager.PERMISSION_GRANTED
        }
    }

}
