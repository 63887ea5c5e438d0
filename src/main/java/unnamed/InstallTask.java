/*
 * Runnable that performs one of three DshRuntime jobs chosen by taskId: 0 stops the launcher or
 * settles a stopping runtime, 4 installs the packed files, and any other id refreshes background
 * protection. The runtime's error and phase are changed under its own lock, and the install's
 * caller is answered through mainHandler.
 */
package unnamed;

import android.content.Context;

import java.util.Objects;

public final class InstallTask implements Runnable {
    public final int taskId;
    public final DshRuntime target;

    public final boolean dropKept;
    public final MultiStepFunction done;

    /**
     * Used for the stop and refresh jobs; it keeps no install flag or callback.
     */
    public InstallTask(DshRuntime dshRuntime, int i) {
        this.taskId = i;
        this.target = dshRuntime;
        this.dropKept = false;
        this.done = null;
    }

    /**
     * Used for the install job: dropKept is passed to installAssets, and done is answered when the
     * install ends.
     */
    public InstallTask(DshRuntime dshRuntime, boolean dropKept, MultiStepFunction done, int i) {
        this.taskId = i;
        this.target = dshRuntime;
        this.dropKept = dropKept;
        this.done = done;
    }

    @Override
    public final void run() {
        int i = this.taskId;
        DshRuntime dshRuntime = this.target;
        switch (i) {
            case 0:
                RuntimeLauncher runtimeLauncher = dshRuntime.launcher;
                // A running launcher is stopped. Only when there is none is a STOPPING phase moved
                // to INSTALLED, and only if no stop was requested.
                if (runtimeLauncher != null) {
                    RegexPattern pattern = RuntimeLauncher.URL_TOKEN_PATTERN;
                    runtimeLauncher.stop(true);
                    return;
                } else if (!dshRuntime.stopRequested && dshRuntime.phase == PluginState.STOPPING) {
                    dshRuntime.setPhase(PluginState.INSTALLED);
                    return;
                } else {
                    return;
                }
            case 4:
                // Installs the packed runtime files, reporting progress events, then settles the
                // phase and answers the caller on the main thread.
                Throwable failure = null;
                try {
                    dshRuntime.runtimeInstall().installAssets(dropKept, (done1, total) -> {
                        dshRuntime.broadcast(MapUtils.mapOf(new ObjectPair("type", "progress"),
                                new ObjectPair("done", done1), new ObjectPair("total", total)));
                        return kotlin.Unit.INSTANCE;
                    });
                    // Error and phase change together under the runtime's lock, so code that locks
                    // the same object sees them as a pair.
                    synchronized (dshRuntime) {
                        dshRuntime.error = null;
                        dshRuntime.setPhase(PluginState.INSTALLED);
                    }
                } catch (Throwable t) {
                    failure = t;
                    synchronized (dshRuntime) {
                        dshRuntime.error = t.getMessage();
                        dshRuntime.setPhase(PluginState.ERROR);
                    }
                }
                // failure is null on success; the TaskRunner carrying it runs on the main thread
                // after the phase is settled.
                dshRuntime.mainHandler.post(new TaskRunner(done, failure, 18));
                return;
            default:
                Context context = dshRuntime.context;
                BackgroundProtection backgroundProtection = BackgroundProtection.instance;
                // Creates the shared BackgroundProtection once, from the application context, and
                // reuses it afterwards.
                if (backgroundProtection == null) {
                    backgroundProtection = new BackgroundProtection(Objects.requireNonNull(context.getApplicationContext()));
                    BackgroundProtection.instance = backgroundProtection;
                }
                backgroundProtection.refresh();
                return;
        }
    }
}
