package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/** An atomic reference to the current state, read and swapped by compare-and-set. */
public final class AtomicStateRef {
    public final AtomicReference<Object> ref;

    public AtomicStateRef(Object initial) {
        this.ref = new AtomicReference<>(initial);
    }

    public final Object read() {
        return ref.get();
    }

    public final boolean compareAndSet(Object expected, Object replacement) {
        return ref.compareAndSet(expected, replacement);
    }
}
