package unnamed;

/**
 * Work that the phone controller queues on its executors or main handler, by kind. Kind 12: a new
 * listener of dsh/phone/events gets the current status.
 */
public final class ExecutorRunnable implements Runnable {
    public final PhoneControl control;
    public final int kind;

    public ExecutorRunnable(PhoneControl control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
                control.publishStatus();
                return;
            default:
                throw new IllegalStateException("ExecutorRunnable kind " + kind);
        }
    }
}
