package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Keeps the handles registered with it; a disposed handle is removed. */
public final class HandleOwner {
    public final Set<Handle> handles = ConcurrentHashMap.newKeySet();
}
