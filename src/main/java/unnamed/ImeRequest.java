package unnamed;

import android.app.Dialog;

/**
 * One collectSystemIme call: its result, the prompt dialog, the timeout posted once the probe
 * starts, and whether the keyboard trace finished or was cancelled.
 */
public final class ImeRequest {
    public final ResultCallback5 result;
    public Dialog dialog;
    public Runnable timeout;
    public volatile boolean finished;
    public volatile boolean cancelled;

    public ImeRequest(ResultCallback5 result) {
        this.result = result;
    }
}
