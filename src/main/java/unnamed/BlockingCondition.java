package unnamed;

/**
 * A condition threads wait on until it is opened. The monitor is the object itself: waiters hold
 * it while open is false and call wait(); open() sets open and wakes them. guard is the object
 * whose identity names the waiting side.
 */
public final class BlockingCondition {
    public boolean open;
    public final Object guard = new Object();

    public synchronized void open() {
        this.open = true;
        notifyAll();
    }
}
