package unnamed;

/** Replies of several callers posted to a thread, chosen by kind. Kind 4: a call answered with a value. */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public ResultRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                ((ResultCallback5) this.first).success(this.second);
                return;
            default:
                throw new IllegalStateException("ResultRunnable kind " + this.kind);
        }
    }
}
