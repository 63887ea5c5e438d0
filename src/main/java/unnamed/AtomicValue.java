package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/** A value read and swapped atomically through VALUE_UPDATER. */
public final class AtomicValue {
    public static final AtomicReferenceFieldUpdater VALUE_UPDATER = AtomicReferenceFieldUpdater.newUpdater(AtomicValue.class, Object.class, "value");

    public volatile Object value;

    public AtomicValue(Object value) {
        this.value = value;
    }
}
