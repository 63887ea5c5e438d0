package unnamed;

/**
 * Replies of several callers posted to a thread, chosen by kind. Kind 4: a call answered with a
 * value. Kind 9: a call answered with a boxed Result, an error when it holds a failure.
 */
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
            case 9: {
                Object outcome = ((Result) this.first).unbox_impl();
                ResultCallback5 result = (ResultCallback5) this.second;
                Throwable error = Result.exceptionOrNull_impl(outcome);
                if (error == null) {
                    result.success(outcome);
                } else {
                    result.error(error.getClass().getSimpleName(), error.getMessage(), null);
                }
                return;
            }
            default:
                throw new IllegalStateException("ResultRunnable kind " + this.kind);
        }
    }
}
