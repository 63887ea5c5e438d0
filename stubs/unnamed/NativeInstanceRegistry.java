// Stands in for the instance manager of the webview_flutter plug-in's Pigeon bindings (outside code,
// from pub): the native objects known to the Dart side, each with its identifier.
package unnamed;

import java.util.IdentityHashMap;
import java.util.Map;

public final class NativeInstanceRegistry {
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 65536;

    public synchronized long addHostCreatedInstance(Object instance) {
        long identifier = nextIdentifier++;
        identifiers.put(instance, identifier);
        return identifier;
    }

    public synchronized boolean containsInstance(Object instance) {
        return identifiers.containsKey(instance);
    }

    public synchronized void remove(Object instance) {
        identifiers.remove(instance);
    }
}
