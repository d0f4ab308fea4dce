// Stand-in for the Flutter engine's PlatformViewRegistry (the engine hosts this plugin and is not served by any registry).
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
