package com.galrefen.sdk.android.vcid

import android.os.Handler
import android.os.Looper
import com.alletec.doris.sdk.playback.AuthManager
import standin.realtime.RealtimeService

/**
 * Subscription to the realtime channel of the API config. Without a channel it stays idle.
 * Messages arrive on the main thread.
 */
class PubNubManagerImpl(
    subscribeKey: String,
    private val channel: String?,
    authManager: AuthManager
) {

    private val mainHandler = Handler(Looper.getMainLooper())
    private var listener: RealtimeService.Listener? = null

    fun subscribe(onMessage: (String) -> Unit) {
        val channel = channel ?: return
        unsubscribe()
        listener = RealtimeService.Listener { message -> mainHandler.post { onMessage(message) } }
            .also { RealtimeService.subscribe(channel, it) }
    }

    fun unsubscribe() {
        listener?.let { RealtimeService.unsubscribe(channel, it) }
        listener = null
    }
}
