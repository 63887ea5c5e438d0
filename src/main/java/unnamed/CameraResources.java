package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** The resources of a camera pipeline: the pool's current reference, released once. */
public final class CameraResources {
    public final Object lock = new Object();
    public boolean released;
    public final Pool pool = new Pool();

    /** The reference the pipeline currently holds. */
    public static final class Pool {
        public final AtomicReference<ResourceRef> current = new AtomicReference<>();
    }
}
