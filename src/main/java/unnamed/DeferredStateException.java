/*
 * IllegalStateException that can carry a wrapped exception, reported as its cause, together with
 * an integer kind.
 */
package unnamed;

public final class DeferredStateException extends IllegalStateException {
    public final int kind;
    public Exception exception;

    /**
     * Kind 0 with no wrapped exception, so getCause returns null.
     */
    public DeferredStateException(String str) {
        super(str);
        this.kind = 0;
    }

    public DeferredStateException(String str, Exception exc, int i) {
        super(str);
        this.kind = i;
        this.exception = exc;
    }

    @Override
    public final Throwable getCause() {
        // Every kind returns the same stored exception.
        switch (this.kind) {
            case 0:
                return this.exception;
            case 1:
                return this.exception;
            default:
                return this.exception;
        }
    }
}
