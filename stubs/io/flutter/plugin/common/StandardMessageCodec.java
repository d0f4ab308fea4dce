// Stand-in for the Flutter engine's StandardMessageCodec: values pass in-process already decoded.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
