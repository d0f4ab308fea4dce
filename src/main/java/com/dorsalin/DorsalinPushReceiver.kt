/*
 * Turns a clicked push-notification broadcast into an OpenedPush for OpenedPushStreamHandler,
 * which sends it to Flutter or holds it until a listener attaches. The intent action selects app,
 * deeplink or web handling, and the URL comes from the serialized notification action.
 */
package com.dorsalin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.dorsalin.data.OpenedPush
import com.dorsalin.data.PushAction
import com.dorsalin.sdk.models.NotificationAction
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class DorsalinPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val pushAction = when (intent.action) {
            "com.dorsalin.sdk.action.PUSH_CLICKED" -> PushAction.APP
            "com.dorsalin.sdk.action.PUSH_DEEPLINK_CLICKED" -> PushAction.DEEPLINK
            "com.dorsalin.sdk.action.PUSH_URL_CLICKED" -> PushAction.WEB
            else -> null
        }
        // A missing or unrecognized action throws instead of being ignored.
        if (intent.action == null || pushAction == null) {
            throw RuntimeException("Unknown push notification action ${intent.action}")
        }
        val notificationAction = intent.getSerializableExtra("notification_action") as? NotificationAction
        val url = notificationAction?.url
        val customData = intent.getSerializableExtra("NotificationCustomData") as? Map<String, String>
        val attributes = customData?.let {
            val attributesType = object : TypeToken<Map<String, Any>>() {}.type
            // Gson parses the JSON in the "attributes" entry into a map; without custom data,
            // attributes stay null.
            Gson().fromJson<Any?>(it["attributes"], attributesType) as? Map<String, Any?>
        }
        OpenedPushStreamHandler.handle(OpenedPush(pushAction, url, attributes))
    }
}
