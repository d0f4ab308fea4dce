/*
 * Bridges in-app message callbacks (shown, click, close, error) to a Flutter event channel,
 * converting each into an InAppMessageAction map. Events arriving with no listener go into a
 * single pending slot, replaced by each newer event, and are delivered when a listener attaches.
 */
package com.dorsalin

import android.content.Context

import com.dorsalin.data.InAppMessageAction
import com.dorsalin.data.InAppMessageActionType
import com.dorsalin.sdk.models.InAppMessage
import com.dorsalin.sdk.models.InAppMessageButton
import com.dorsalin.sdk.models.InAppMessageCallback

import io.flutter.plugin.common.EventChannel

/**
 * The constructor is private, so the companion's instance is the only one; its two callback flags
 * return to these defaults whenever the stream is cancelled.
 */
class InAppMessageActionStreamHandler private constructor(
    override var overrideDefaultBehavior: Boolean = false,
    override var trackActions: Boolean = true
) : EventChannel.StreamHandler, InAppMessageCallback {

    private var eventSink: EventChannel.EventSink? = null
    /**
     * Holds only the latest undelivered action; any earlier one is overwritten.
     */
    private var pendingData: InAppMessageAction? = null

    override fun onListen(arguments: Any?, eSink: EventChannel.EventSink?) {
        eventSink = eSink
        // The held action is replayed once and cleared only after a successful send.
        if (pendingData != null && handle(pendingData!!)) {
            pendingData = null
        }
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null

        // Cancelling restores the callback flags to their constructor defaults.
        overrideDefaultBehavior = false
        trackActions = true
    }

    override fun inAppMessageClickAction(message: InAppMessage, button: InAppMessageButton, context: Context) {
        handle(InAppMessageAction(InAppMessageActionType.CLICK, message = message, button = button))
    }

    override fun inAppMessageCloseAction(message: InAppMessage, button: InAppMessageButton?, interaction: Boolean, context: Context) {
        handle(InAppMessageAction(InAppMessageActionType.CLOSE, message = message, button = button, interaction = interaction))
    }

    override fun inAppMessageError(message: InAppMessage?, errorMessage: String, context: Context) {
        handle(InAppMessageAction(InAppMessageActionType.ERROR, message = message, error = errorMessage))
    }

    override fun inAppMessageShown(message: InAppMessage, context: Context) {
        handle(InAppMessageAction(InAppMessageActionType.SHOW, message = message))
    }

    private fun handle(action: InAppMessageAction): Boolean {
        val eSink = eventSink
        if (eSink == null) {
            pendingData = action
            return false
        } else {
            eSink.success(action.toMap())
            return true
        }
    }

    companion object {
        var currentInstance = InAppMessageActionStreamHandler()
            private set
    }
}
