package unnamed;

/**
 * Hands a finished background outcome (a value, or a {@link Result.Failure}) to its caller on the
 * thread it is posted to. Kind 1: a DiagnosticsPlugin call. Kind 2: a FilesPlugin call, answered with the value or with the error
 * FilesPlugin.reportError makes of the failure. A Kotlin Unit value goes to the Dart side as null.
 */
public final class ResultDelivery implements Runnable {
    public final int kind;
    public final Object outcome;
    public final Object callback;
    public final Object owner;

    public ResultDelivery(Object outcome, Object callback, Object owner, int kind) {
        this.kind = kind;
        this.outcome = outcome;
        this.callback = callback;
        this.owner = owner;
    }

    public ResultDelivery(Object outcome, Object callback, int kind) {
        this(outcome, callback, null, kind);
    }

    @Override
    public final void run() {
        Object value = this.outcome == kotlin.Unit.INSTANCE ? null : this.outcome;
        switch (this.kind) {
            case 1: {
                // A DiagnosticsPlugin call: the value, or the failure as an "error" with its
                // message.
                ResultCallback5 result = (ResultCallback5) this.callback;
                Throwable failure = Result.exceptionOrNull_impl(this.outcome);
                if (failure != null) {
                    result.error("error", failure.getMessage(), null);
                } else {
                    result.success(value);
                }
                return;
            }
            case 2: {
                ResultCallback5 result = (ResultCallback5) this.callback;
                Throwable failure = Result.exceptionOrNull_impl(this.outcome);
                if (failure != null) {
                    FilesPlugin.reportError(result, failure);
                } else {
                    result.success(value);
                }
                return;
            }
            default:
                throw new IllegalStateException("ResultDelivery kind " + this.kind);
        }
    }
}
