// Stand-in for the Flutter engine's messenger: lets a host play Dart's side of the channels in one process.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class InMemoryBinaryMessenger implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            platformHandlers.remove(channel);
        } else {
            platformHandlers.put(channel, handler);
        }
    }

    @Override
    public void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback) {
        dispatch(dartHandlers.get(channel), call, callback);
    }

    @Override
    public void setStreamHandler(String channel, EventChannel.StreamHandler handler) {
        streamHandlers.put(channel, handler);
    }

    /** Dart's side: sends a method call to the platform handler of the channel. */
    public void send(String channel, String method, Object arguments, MethodChannel.Result callback) {
        dispatch(platformHandlers.get(channel), new MethodCall(method, arguments), callback);
    }

    /** Dart's side: answers the calls that the platform makes on the channel. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Dart's side: starts listening to an event channel; false when nothing handles it. */
    public boolean listen(String channel, Object arguments, EventChannel.EventSink sink) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onListen(arguments, sink);
        }
        return handler != null;
    }

    public void cancel(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        if (handler != null) {
            handler.onCancel(arguments);
        }
    }

    private static void dispatch(MethodChannel.MethodCallHandler handler, MethodCall call,
                                 MethodChannel.Result callback) {
        MethodChannel.Result result = callback != null ? callback : new MethodChannel.Result() {
            @Override public void success(Object value) { }
            @Override public void error(String code, String message, Object details) { }
            @Override public void notImplemented() { }
        };
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (RuntimeException e) {
            // As the engine does: a handler that throws answers the caller with an error.
            Log.e("MethodChannel", "Failed to handle method call " + call.method, e);
            result.error("error", e.getMessage(), Log.getStackTraceString(e));
        }
    }
}
