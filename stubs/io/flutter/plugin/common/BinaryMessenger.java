// Stand-in for the Flutter engine's BinaryMessenger: messages stay in-process and carry decoded values, not bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sets (or with null clears) the handler of calls that Dart sends on a method channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the platform side to Dart on a method channel. */
    void invokeMethod(String channel, MethodCall call, MethodChannel.Result callback);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
