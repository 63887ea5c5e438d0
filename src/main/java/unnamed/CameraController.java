package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function2;

/** Controls the cameras of one CameraX instance; its listeners hear when it shuts down. */
public final class CameraController {
    public final Object lock = new Object();
    public Object cameraX;
    public Object pending;
    public EncodedResult shutdownFuture;
    public final HashMap callbacks = new HashMap();
    public final HashSet sessions = new HashSet();
    public final List<Function2> listeners = new ArrayList<>();

    public final void notifyListeners(Object camera, Object error) {
        ArrayList<Function2> snapshot;
        synchronized (lock) {
            snapshot = new ArrayList<>(listeners);
        }
        for (Function2 listener : snapshot) {
            listener.invoke(camera, error);
        }
    }
}
