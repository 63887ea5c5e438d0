/*
 * Runnable whose behaviour is chosen by an integer kind. Kinds 0 and 1 return at once, kind 0
 * after reading a static field. Any other kind loads the emoji support instance inside a trace
 * section.
 */
package unnamed;

import android.os.Trace;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class StartupRunnable implements Runnable {
    public static final StartupRunnable EMPTY = new StartupRunnable(0);
    public final int kind;

    public StartupRunnable(StartupOwner owner, int i) {
        // This constructor always selects kind 1, whatever owner and number are passed.
        this.kind = 1;
    }

    private final void noOp() {
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int i = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            case 1:
                return;
            default:
                // The trace section is ended on both the normal path and the failing path, and the
                // error is rethrown.
                try {
                    int i2 = TraceHelper.marker;
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiSupport.instance != null) {
                        EmojiSupport.getInstance().load();
                    }
                } catch (Throwable e) {
                    int i3 = TraceHelper.marker;
                    Trace.endSection();
                    throw e;
                }
                Trace.endSection();
                return;
        }
    }

    public StartupRunnable(int i) {
        this.kind = i;
    }
}
