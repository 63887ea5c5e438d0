package unnamed;

/** Delayed work of several owners, chosen by kind. Kind 0: a picker left unanswered ends its selection. */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object owner;

    public TimeoutTask(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                FilePickerPlugin plugin = (FilePickerPlugin) this.owner;
                plugin.pickerActive = false;
                plugin.cancelActiveSession();
                return;
            }
            default:
                throw new IllegalStateException("TimeoutTask kind " + this.kind);
        }
    }
}
