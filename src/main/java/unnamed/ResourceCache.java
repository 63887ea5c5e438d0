/*
 * Sets up a cache around two value stores. It holds two separate lock objects, a pending frame
 * queue, an index map and an LruMap, plus a running sequence counter.
 */
package unnamed;

import java.util.HashMap;

public final class ResourceCache {
    public final ValueTransformer primaryStore;
    public final ValueTransformer secondaryStore;
    public final Object lock;
    public final Object weakLock;
    public final FrameQueue pending;
    public final HashMap index;
    public final LruMap lruCache;
    /**
     * Not set by the constructor, so it starts at 0.
     */
    public long sequence;

    public ResourceCache(ValueTransformer primaryStore, ValueTransformer secondaryStore) {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        this.lock = new Object();
        this.weakLock = new Object();
        this.pending = new FrameQueue();
        this.index = new HashMap();
        // Built with 16, 0.75 and true, matching the argument shape of an access-ordered
        // LinkedHashMap.
        this.lruCache = new LruMap(16, 0.75F, true);
    }
}
