// Stand-in for the Flutter engine's ActivityPluginBinding (the engine hosts this plugin and is not served by any registry).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}
