package unnamed;

import android.content.Context;

/**
 * Work on an application context, chosen by kind. Kind 2: the launch policy, run once per process
 * off the main thread: the device facts are loaded, then the local runtime is started or not as
 * the performance policy and the settings say (TaskRunnable2 kind 17, which records
 * LaunchFlags.autoStarted).
 */
public final class ContextTask implements Runnable {
    public final Context context;
    public final int kind;

    public ContextTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Posted to the main thread by DshHelper.updateNotification.
                DshHelper.updateNotification(this.context);
                return;
            case 2: {
                Context context = this.context;
                DeviceInfo facts = DevicePerformance2.instance.loadFacts(context);
                new TaskRunnable2(context, facts, 17).run();
                return;
            }
            default:
                throw new IllegalStateException("ContextTask kind " + this.kind);
        }
    }
}
