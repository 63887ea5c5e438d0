/*
 * Turns a set of ValueSource objects into a set of their values on the first get, then serves that
 * cached result. Double-checked locking on the volatile cached field makes the sources get
 * evaluated once, and pending is cleared afterwards.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazyUnmodifiableSet implements ValueSource {
    public volatile Set pending;
    public volatile Set cached;

    @Override
    public final Object get() {
        Set obtained = cached;
        if (obtained == null) {
            synchronized (this) {
                obtained = cached;
                if (obtained == null) {
                    obtained = Collections.newSetFromMap(new ConcurrentHashMap<>());
                    synchronized (this) {
                        // pending must already hold a set of ValueSource objects before the first
                        // get.
                        for (ValueSource lazy : (Set<ValueSource>) pending) {
                            Object o = lazy.get();
                            obtained.add(o);
                        }
                        this.cached = obtained;
                        pending = null;
                    }
                }
            }
        }
        // Each call wraps the cached set in a fresh read-only view.
        return Collections.unmodifiableSet(obtained);
    }
}
