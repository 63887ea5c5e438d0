package unnamed;

import android.content.Context;

import java.util.Objects;

/**
 * taskId picks the action. 0 stops the runtime, and any other value applies background protection.
 */
public final class InstallTask implements Runnable {
    public final int taskId;
    public final DshRuntime target;

    public InstallTask(DshRuntime dshRuntime, int i) {
        this.taskId = i;
        this.target = dshRuntime;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        DshRuntime dshRuntime = this.target;
        switch (i) {
            case 0:
                RuntimeLauncher runtimeLauncher = dshRuntime.session;
                // A live session is stopped. With none, a STOPPING phase with no stop request
                // pending is settled back to INSTALLED.
                if (runtimeLauncher != null) {
                    pn2 pattern = RuntimeLauncher.URL_TOKEN_PATTERN;
                    runtimeLauncher.stop(true);
                    return;
                } else if (!dshRuntime.stopRequested && dshRuntime.phase == PluginState.STOPPING) {
                    dshRuntime.setPhase(PluginState.INSTALLED);
                    return;
                } else {
                    return;
                }
            default:
                Context context = dshRuntime.context;
                BackgroundProtection backgroundProtection = BackgroundProtection.instance;
                // Creates the shared instance lazily from the application context; nothing guards
                // against two tasks racing here.
                if (backgroundProtection == null) {
                    backgroundProtection = new BackgroundProtection(Objects.requireNonNull(context.getApplicationContext()));
                    BackgroundProtection.instance = backgroundProtection;
                }
                backgroundProtection.applyProtection();
                return;
        }
    }
}
