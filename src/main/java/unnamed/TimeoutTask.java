package unnamed;

/**
 * Delayed work of several owners, chosen by kind. Kind 0: a picker left unanswered ends its
 * selection. Kind 2: a video poster not made in time is answered with null, once.
 */
public final class TimeoutTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object second;

    public TimeoutTask(Object owner, int kind) {
        this(owner, null, kind);
    }

    public TimeoutTask(Object owner, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.second = second;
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
            case 2: {
                BooleanHolder done = (BooleanHolder) this.owner;
                if (!done.value) {
                    done.value = true;
                    ((ResultCallback5) this.second).success(null);
                }
                return;
            }
            case 11: {
                // The companion page did not report ready within its load time.
                CompanionWebView session = (CompanionWebView) this.owner;
                if (!session.disposed && !session.active) {
                    session.logMessage("companion_load_timeout");
                }
                return;
            }
            default:
                throw new IllegalStateException("TimeoutTask kind " + this.kind);
        }
    }
}
