package unnamed;

public abstract class AutoCloseables {
    /**
     * Closes the resource; with a failure already in flight, a failure of close is added to it as
     * suppressed instead of replacing it.
     */
    public static void closeFinally(AutoCloseable resource, Throwable cause) throws Exception {
        if (resource == null) {
            return;
        }
        if (cause == null) {
            resource.close();
            return;
        }
        try {
            resource.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
