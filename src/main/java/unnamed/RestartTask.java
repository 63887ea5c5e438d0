package unnamed;

/**
 * A delayed runtime task bound to the launch generation it was posted for; it does nothing once
 * another launch or a stop has taken over. Built with (runtime, generation) it marks a run that
 * stayed up healthy; built with (generation, runtime, reason) it starts the runtime again.
 */
public final class RestartTask implements Runnable {
    public final DshRuntime runtime;
    public final int generation;
    public final boolean relaunch;
    public final String reason;

    public RestartTask(DshRuntime runtime, int generation) {
        this.runtime = runtime;
        this.generation = generation;
        this.relaunch = false;
        this.reason = null;
    }

    public RestartTask(int generation, DshRuntime runtime, String reason) {
        this.runtime = runtime;
        this.generation = generation;
        this.relaunch = true;
        this.reason = reason;
    }

    @Override
    public final void run() {
        DshRuntime current = runtime;
        synchronized (current) {
            if (generation != current.launchGeneration || current.stopRequested || current.stopAtGeneration >= generation) {
                return;
            }
            if (!relaunch) {
                if (current.phase == PluginState.RUNNING && current.healthyAt != null) {
                    current.markHealthy();
                }
                return;
            }
            if (current.phase != PluginState.STARTING || current.launcher != null) {
                return;
            }
            if (reason != null) {
                String line = "[dsh-app] starting again " + reason;
                current.logLine(line, "system", line);
            }
            current.start();
        }
    }
}
