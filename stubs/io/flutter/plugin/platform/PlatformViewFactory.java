// Stand-in for the Flutter engine's PlatformViewFactory (the engine hosts this plugin and is not served by any registry).
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /** The codec is not used: creation params reach create() already decoded. */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
