package unnamed;

/** A bridge step run later; kind 25 refreshes the session named by arg on the BridgeClient receiver. */
public final class BridgeRefreshTask implements Runnable {
    public final Object receiver;
    public final Object arg;
    public final int kind;

    public BridgeRefreshTask(Object receiver, Object arg, int kind) {
        this.receiver = receiver;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            default:
                ((BridgeClient) this.receiver).refresh((String) this.arg);
        }
    }
}
