// Stands in for the realtime publish/subscribe service behind the VCID watermark: delivers in process what is published on a channel.
package standin.realtime;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RealtimeService {

    public interface Listener {
        void onMessage(String message);
    }

    private static final Map<String, List<Listener>> channels = new ConcurrentHashMap<>();

    private RealtimeService() {}

    public static void subscribe(String channel, Listener listener) {
        channels.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void unsubscribe(String channel, Listener listener) {
        List<Listener> listeners = channels.get(channel);
        if (listeners != null) listeners.remove(listener);
    }

    /** Delivers the message to every current subscriber of the channel, on the caller's thread. */
    public static void publish(String channel, String message) {
        for (Listener listener : channels.getOrDefault(channel, List.of())) listener.onMessage(message);
    }
}
