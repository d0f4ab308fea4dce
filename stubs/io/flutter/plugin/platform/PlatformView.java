// Stand-in for the Flutter engine's PlatformView (the engine hosts this plugin and is not served by any registry).
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
