package unnamed;

/**
 * Answers a FilePickerPlugin pick or read on the main thread once its background work ended (kind
 * 6). A selection that ended meanwhile answers "cancelled"; a broken budget ends the selection.
 */
public final class PickCompletionTask implements Runnable {
    public final int kind;
    public final FilePickerPlugin plugin;
    public final PickSession session;
    public final ResultCallback5 callback;
    public final FlowSource error;
    public final FlowSource value;

    public PickCompletionTask(FilePickerPlugin plugin, PickSession session, ResultCallback5 callback, FlowSource error, FlowSource value, int kind) {
        this.kind = kind;
        this.plugin = plugin;
        this.session = session;
        this.callback = callback;
        this.error = error;
        this.value = value;
    }

    @Override
    public final void run() {
        FilePickerPlugin plugin = this.plugin;
        plugin.reading = false;
        if (plugin.pendingSession != this.session || !this.session.active) {
            this.callback.error("cancelled", "file selection expired", null);
            return;
        }
        Exception failure = (Exception) this.error.value;
        if (failure == null) {
            this.callback.success(this.value.value);
            return;
        }
        String message = failure.getMessage();
        if ("too-large".equals(message) || "too-many-files".equals(message)) {
            plugin.cancelActiveSession();
            this.callback.error(message, "file selection is over its budget", null);
            return;
        }
        this.callback.error("unreadable", message, null);
    }
}
