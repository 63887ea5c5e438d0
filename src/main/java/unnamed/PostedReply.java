package unnamed;

/**
 * An error reply handed to the main thread: kind 10 answers with an error result's code and
 * message, kind 11 with a caught exception (its class name as the code).
 */
public final class PostedReply implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public PostedReply(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                ErrorResult error = (ErrorResult) this.second;
                ((ResultCallback5) this.first).error(error.code, error.message, null);
                return;
            }
            default: {
                Exception error = (Exception) this.first;
                ((ResultCallback5) this.second).error(error.getClass().getSimpleName(), error.getMessage(), null);
                return;
            }
        }
    }
}
