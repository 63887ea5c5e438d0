package unnamed;

/**
 * Main-thread steps, chosen by kind. Kind 10: the always-on plug-in sends its status and the
 * queued replies (the given plug-in, or the attached one when none is given).
 */
public final class ReadyRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ReadyRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                AlwaysOnPlugin plugin = this.target != null ? (AlwaysOnPlugin) this.target : AlwaysOnPlugin.instance;
                if (plugin != null && AlwaysOnPlugin.instance == plugin) {
                    plugin.flushReplies();
                }
                return;
            }
            default:
                throw new IllegalStateException("ReadyRunnable kind " + this.kind);
        }
    }
}
