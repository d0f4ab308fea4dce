/*
 * Forwards opened-push data to a Flutter event channel through the most recently constructed
 * handler. Data that cannot be sent, because no handler exists or no listener is attached, waits
 * in one shared companion slot until the next onListen replays it.
 */
package com.dorsalin

import com.dorsalin.data.OpenedPush

import io.flutter.plugin.common.EventChannel

class OpenedPushStreamHandler : EventChannel.StreamHandler {

    private var eventSink: EventChannel.EventSink? = null

    init {
        // Each new instance replaces the one the companion sends through.
        currentInstance = this
    }

    override fun onListen(arguments: Any?, eSink: EventChannel.EventSink?) {
        eventSink = eSink
        // Replay goes through the companion, so it reaches the current instance, not necessarily
        // this one.
        if (pendingData != null && handle(pendingData!!)) {
            pendingData = null
        }
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    private fun internalHandle(data: OpenedPush): Boolean {
        val eSink = eventSink
        return if (eSink == null) {
            false
        } else {
            eSink.success(data.toMap())
            true
        }
    }

    companion object {
        private var pendingData: OpenedPush? = null
        private var currentInstance: OpenedPushStreamHandler? = null

        /**
         * Waits with data in cache if the stream is not created yet.
         * @return true if data is directly sent to stream
         */
        fun handle(push: OpenedPush) = if (currentInstance?.internalHandle(push) == true) {
            true
        } else {
            pendingData = push
            false
        }
    }
}
