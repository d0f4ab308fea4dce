// Stand-in for the Flutter engine's view registry: keeps the factories by view type for a host to create views with.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

public class InMemoryPlatformViewRegistry implements PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    }

    public PlatformViewFactory getFactory(String viewTypeId) {
        return factories.get(viewTypeId);
    }
}
