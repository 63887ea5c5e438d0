package unnamed;

/**
 * Hands a value to a channel result on the thread whose handler runs it; kind 2 (the only kind
 * constructed) answers the result with success(value).
 */
public final class ListenerRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ListenerRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 2) {
            ((ResultCallback5) this.target).success(this.value);
        }
    }
}
