/*
 * Attaches DorsalinPlugin to an in-memory Flutter binary messenger, then sends push broadcasts and
 * in-app message callbacks and checks what arrives on the two event channels. listen() registers a
 * collector on a channel and returns its growing list. The tests show that an event sent while no
 * one listens is kept and handed to the next listener only, and that an unknown push action
 * throws.
 */
package com.dorsalin

import android.content.Intent
import android.os.Looper
import com.dorsalin.sdk.models.InAppMessage
import com.dorsalin.sdk.models.InAppMessageButton
import com.dorsalin.sdk.models.NotificationAction
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.InMemoryBinaryMessenger
import io.flutter.plugin.platform.InMemoryPlatformViewRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushStreamsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val messenger = InMemoryBinaryMessenger()

    @Before
    fun attach() {
        // Attached anew before each test, so the channels are registered before any listen or
        // broadcast.
        DorsalinPlugin().onAttachedToEngine(FlutterPlugin.FlutterPluginBinding(app, messenger, InMemoryPlatformViewRegistry()))
    }

    private fun listen(channel: String): MutableList<Any?> {
        val events = mutableListOf<Any?>()
        messenger.listen(channel, null) { events.add(it) }
        return events
    }

    private fun broadcast(action: String, url: String? = null, attributes: String? = null) {
        // setPackage limits delivery to receivers in the app's own package.
        val intent = Intent(action).setPackage(app.packageName)
        url?.let { intent.putExtra("notification_action", NotificationAction(it)) }
        // Attributes travel as a JSON string under "attributes" in a HashMap extra.
        attributes?.let { intent.putExtra("NotificationCustomData", hashMapOf("attributes" to it)) }
        app.sendBroadcast(intent)
        // Idles so the receiver has run and sent its event before the test checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun openedPushReachesListeningHost() {
        val events = listen(DorsalinPlugin.OPENED_PUSH_CHANNEL)
        broadcast("com.dorsalin.sdk.action.PUSH_URL_CLICKED", "https://example.org/a", """{"show":"x1"}""")
        // A URL click maps to action "WEB", and the JSON attributes arrive parsed into a map.
        assertEquals(listOf(mapOf("action" to "WEB", "url" to "https://example.org/a", "attributes" to mapOf("show" to "x1"))), events)
    }

    @Test
    fun pushBeforeListeningIsDeliveredOnListen() {
        broadcast("com.dorsalin.sdk.action.PUSH_DEEPLINK_CLICKED")
        val events = listen(DorsalinPlugin.OPENED_PUSH_CHANNEL)
        // With no extras, url and attributes are null; the event sent earlier reaches the first
        // listener.
        assertEquals(listOf(mapOf("action" to "DEEPLINK", "url" to null, "attributes" to null)), events)
        // A second listener gets nothing, so a kept event is handed over once.
        assertEquals(emptyList<Any?>(), listen(DorsalinPlugin.OPENED_PUSH_CHANNEL))
    }

    @Test
    fun unknownActionIsRefused() {
        assertThrows(RuntimeException::class.java) { DorsalinPushReceiver().onReceive(app, Intent("com.dorsalin.sdk.action.OTHER")) }
    }

    @Test
    fun inAppMessageActionsReachListeningHost() {
        // The handler is taken from the static currentInstance.
        val handler = InAppMessageActionStreamHandler.currentInstance
        val message = InAppMessage("m1")
        val events = listen(DorsalinPlugin.IN_APP_MESSAGE_ACTION_CHANNEL)
        handler.inAppMessageShown(message, app)
        handler.inAppMessageClickAction(message, InAppMessageButton("b1"), app)
        handler.inAppMessageCloseAction(message, null, true, app)
        // Events keep call order; the button is sent as a map holding its id, and the close
        // carries the interaction flag.
        assertEquals(listOf("SHOW", "CLICK", "CLOSE"), events.map { (it as Map<*, *>)["type"] })
        assertEquals(mapOf("id" to "b1"), (events[1] as Map<*, *>)["button"])
        assertEquals(true, (events[2] as Map<*, *>)["interaction"])
    }

    @Test
    fun inAppMessageBeforeListeningIsReplayedOnce() {
        val handler = InAppMessageActionStreamHandler.currentInstance
        // Cancels first, so the error is sent while no one listens and must be kept.
        messenger.cancel(DorsalinPlugin.IN_APP_MESSAGE_ACTION_CHANNEL, null)
        handler.inAppMessageError(null, "no network", app)
        val first = listen(DorsalinPlugin.IN_APP_MESSAGE_ACTION_CHANNEL)
        val second = listen(DorsalinPlugin.IN_APP_MESSAGE_ACTION_CHANNEL)
        assertEquals(listOf("no network"), first.map { (it as Map<*, *>)["error"] })
        assertEquals(emptyList<Any?>(), second)
    }
}
