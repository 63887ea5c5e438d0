package unnamed;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The cameras known to CameraX by id, and while they are being released, the cameras still
 * releasing with the future (and its completer) that completes when the last of them is done.
 * All fields are guarded by lock.
 */
public final class RepositoryState {
    public final Object lock = new Object();
    public final Map cameras = new LinkedHashMap();
    public final Set releasing = new HashSet();
    public EncodedResult deinitFuture;
    public TransformInput deinitValue;
}
