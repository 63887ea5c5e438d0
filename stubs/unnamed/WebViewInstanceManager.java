// Stands in for the instance manager of the webview_flutter plug-in (outside code, from pub): the
// objects (WebViews) it created for the Dart side of one engine, by their instance identifier. The
// plug-in itself is not part of this app; whoever plays it (a test) adds the WebViews it creates.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class WebViewInstanceManager {
    private static final Map<BinaryMessenger, WebViewInstanceManager> managers = new WeakHashMap<>();

    private final Map<Long, Object> instances = new HashMap<>();

    /**
     * The instance manager of the engine whose messenger this is.
     */
    public static synchronized WebViewInstanceManager forMessenger(BinaryMessenger messenger) {
        WebViewInstanceManager manager = managers.get(messenger);
        if (manager == null) {
            manager = new WebViewInstanceManager();
            managers.put(messenger, manager);
        }
        return manager;
    }

    public synchronized void addDartCreatedInstance(Object instance, long identifier) {
        instances.put(identifier, instance);
    }

    public synchronized Object getInstance(long identifier) {
        return instances.get(identifier);
    }

    public synchronized Object remove(long identifier) {
        return instances.remove(identifier);
    }
}
