package unnamed;

import android.content.Context;

/** Work posted to a handler; kind picks what runs. */
public final class PhoneQueueJob implements Runnable {
    public final Context context;
    public final int kind;

    public PhoneQueueJob(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            // Re-checks off the caller's thread whether Live Updates can be shown.
            LiveNotifier.updateSupportState(this.context);
        }
    }
}
