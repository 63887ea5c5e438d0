/*
 * Wraps a Throwable; SUCCESS and FAILURE are shared instances built at class load, and both are
 * left null when ErrorHolderConfig.DISABLE_SHARED is set.
 */
package unnamed;

public final class ErrorHolder {
    public final Throwable error;
    public static ErrorHolder FAILURE;
    public static ErrorHolder SUCCESS;

    public ErrorHolder(boolean z, Throwable th) {
        this.error = th;
    }

    static {
        if (ErrorHolderConfig.DISABLE_SHARED) {
            SUCCESS = null;
            FAILURE = null;
        } else {
            SUCCESS = new ErrorHolder(false, null);
            FAILURE = new ErrorHolder(true, null);
        }
    }
}
