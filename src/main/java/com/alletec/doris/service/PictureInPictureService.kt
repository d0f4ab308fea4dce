package com.alletec.doris.service

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.ContextWrapper

/**
 * Picture-in-picture of the activity that the player's context belongs to.
 */
class PictureInPictureService(private val context: Context) {

    var isEnabled: Boolean = false

    /**
     * Enters picture-in-picture only while enabled and when the context leads to an activity.
     */
    fun enterPictureInPicture(): Boolean {
        if (!isEnabled) return false
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        return (c as? Activity)?.enterPictureInPictureMode(PictureInPictureParams.Builder().build()) ?: false
    }
}
