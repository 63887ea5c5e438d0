package unnamed;

/**
 * Answers addRemoteDevice on the main thread with the remote-PC library's JSON reply (mode 0, the
 * only mode callers use).
 */
public final class AddDeviceRunnable implements Runnable {
    public final int mode;
    public final ResultCallback5 result;
    public final String reply;

    public AddDeviceRunnable(ResultCallback5 result, String reply, int mode) {
        this.mode = mode;
        this.result = result;
        this.reply = reply;
    }

    @Override
    public final void run() {
        this.result.success(this.reply);
    }
}
