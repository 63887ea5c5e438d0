// Stands in for the counter of CameraX camera-pipe's CameraGraphId (androidx.camera.camera2.pipe).
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class CameraGraphIdCounter {
    public static final AtomicLongFieldUpdater<CameraGraphIdCounter> NEXT_ID =
            AtomicLongFieldUpdater.newUpdater(CameraGraphIdCounter.class, "nextId");
    public volatile long nextId;
}
