// Stand-in for the Flutter engine's MessageCodec: values pass in-process already decoded.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
