package unnamed;

/** Tells a font callback that its request failed, with the failure status. */
public final class FailureTask implements Runnable {
    public final FontCallback callback;
    public final int status;

    public FailureTask(FontCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    @Override
    public void run() {
        this.callback.onTypefaceRequestFailed(this.status);
    }
}
