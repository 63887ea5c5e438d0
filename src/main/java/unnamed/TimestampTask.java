package unnamed;

/**
 * Hands an updated state on, chosen by kind: kind 1 marks it delivered on its coordinator, unless
 * a newer state has replaced it since it was posted.
 */
public final class TimestampTask implements Runnable {
    public final EventCoordinator owner;
    public final Object state;
    public final int kind;

    public TimestampTask(EventCoordinator owner, Object state, int kind) {
        this.owner = owner;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (owner.f == state) {
            owner.delivered = state;
        }
    }
}
