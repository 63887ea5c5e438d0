package unnamed;

/**
 * Hands a runtime task's outcome (a value, or the error that stopped it) to a channel result.
 * Mode 0 answers restoreLastKnownGood, mode 1 moveAside.
 */
public final class ResultRelay {
    public final ResultCallback5 reply;
    public final int mode;

    public ResultRelay(ResultCallback5 reply, int mode) {
        this.reply = reply;
        this.mode = mode;
    }

    public final void invoke(Object value, Throwable error) {
        if (error == null) {
            reply.success(value);
        } else {
            reply.error(error instanceof LaunchRejected ? "runtime_not_stopped"
                    : mode == 0 ? "restore_failed" : "move_aside_failed", error.getMessage(), null);
        }
    }
}
