package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * A flag kept as an int (1 set, 0 clear) that can be changed atomically (ValueBoxes.boxBoolean).
 */
public final class IntFlagBox {
    private static final AtomicIntegerFieldUpdater<IntFlagBox> VALUE = AtomicIntegerFieldUpdater.newUpdater(IntFlagBox.class, "value");

    public volatile int value;

    /**
     * Sets the flag; true only for the call that changed it from clear to set.
     */
    public boolean markOnce() {
        return VALUE.compareAndSet(this, 0, 1);
    }
}
