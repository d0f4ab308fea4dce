package com.dorsalin.sdk.models

import java.io.Serializable

/** What the push SDK puts in the "notification_action" extra of an opened push. */
data class NotificationAction(val url: String?) : Serializable
