package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/** An int updated atomically through its field updater (a counter, a reference count). */
public final class ByteBufferPool {
    public static final AtomicIntegerFieldUpdater UPDATER = AtomicIntegerFieldUpdater.newUpdater(ByteBufferPool.class, "value");
    /** The same updater, under the name the thread factories count threads with. */
    public static final AtomicIntegerFieldUpdater COUNTER = UPDATER;

    public volatile int value;

    public ByteBufferPool(int value) {
        this.value = value;
    }
}
