package unnamed;

import android.app.Activity;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.remote.RemotePcBridge;

/**
 * Runs one action for an activity, chosen by mode: 0 is MainActivity's yield timeout, 1 the
 * "remote-pc-init" thread's start of the remote-PC library.
 */
public final class ActivityAction implements Runnable {
    public final Activity activity;
    public final int mode;

    public ActivityAction(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                // The activity was not stopped within the wait, so the yield did not happen.
                ((MainActivity) this.activity).finishPendingResult(false);
                return;
            default:
                RemotePcBridge.INSTANCE.init(this.activity);
                return;
        }
    }
}
