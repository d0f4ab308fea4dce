package nz.co.tallaro.flutter_endeavour

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

/**
 * Builds one FLNativeView for each platform view Flutter requests, with creation args decoded by
 * StandardMessageCodec.
 */
class FLNativeViewFactory(private val context: Context) :
    PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // The args must be a map or null; any other type makes this cast throw.
        @Suppress("UNCHECKED_CAST")
        val creationParams = args as Map<String, Any?>?
        return FLNativeView(context, viewId, creationParams)
    }
}
