// Stands in for Flutter's embedding role io.flutter.embedding.engine.FlutterEngineCache: the
// process-wide engines kept by id, so that an activity can attach to an engine made earlier.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class FlutterEngineCache {
    private static FlutterEngineCache instance;

    private final Map<String, FlutterEngine> cachedEngines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    /**
     * The engine cached under {@code engineId}, or null.
     */
    public synchronized FlutterEngine get(String engineId) {
        return cachedEngines.get(engineId);
    }

    /**
     * Caches {@code engine} under {@code engineId}; a null engine removes the entry.
     */
    public synchronized void put(String engineId, FlutterEngine engine) {
        if (engine != null) {
            cachedEngines.put(engineId, engine);
        } else {
            cachedEngines.remove(engineId);
        }
    }
}
