package unnamed;

import java.util.concurrent.ExecutorService;

/** Loads the Flutter engine once: its JNI, and the executor its background work runs on. */
public final class EngineLoader {
    public boolean initialized;
    public boolean initializing;
    public FlutterJNI flutterJNI;
    public ExecutorService executorService;
}
