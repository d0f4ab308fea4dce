package com.dorsalin.sdk.models

import android.content.Context

/** What the push SDK calls when it shows an in-app message and the user acts on it. */
interface InAppMessageCallback {
    /** Tells the SDK to skip its own action on a click. */
    var overrideDefaultBehavior: Boolean
    var trackActions: Boolean

    fun inAppMessageClickAction(message: InAppMessage, button: InAppMessageButton, context: Context)

    fun inAppMessageCloseAction(message: InAppMessage, button: InAppMessageButton?, interaction: Boolean, context: Context)

    fun inAppMessageError(message: InAppMessage?, errorMessage: String, context: Context)

    fun inAppMessageShown(message: InAppMessage, context: Context)
}
