/*
 * A Flutter plugin that, on attach, opens two event channels under fixed names: one streams opened
 * pushes, the other in-app message actions.
 */
package com.dorsalin

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

/** Registers the two push streams with Flutter. */
class DorsalinPlugin : FlutterPlugin {
    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        EventChannel(binding.binaryMessenger, OPENED_PUSH_CHANNEL).setStreamHandler(OpenedPushStreamHandler())
        // Uses the shared currentInstance, whereas the opened-push channel gets a new handler on
        // each attach.
        EventChannel(binding.binaryMessenger, IN_APP_MESSAGE_ACTION_CHANNEL)
            .setStreamHandler(InAppMessageActionStreamHandler.currentInstance)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    companion object {
        const val OPENED_PUSH_CHANNEL = "com.dorsalin/opened_push"
        const val IN_APP_MESSAGE_ACTION_CHANNEL = "com.dorsalin/in_app_message_action"
    }
}
