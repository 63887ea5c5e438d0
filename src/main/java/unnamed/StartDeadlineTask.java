package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * The runtime launcher's two watch threads. Built with (launcher, process) it fails the start when
 * no login URL appears within START_DEADLINE_MS; built with (process, launcher) it stops the
 * process: a polite termination first, then a kill when it outlives its grace time (shorter for a
 * forced stop).
 */
public final class StartDeadlineTask implements Runnable {
    public static final long START_DEADLINE_MS = 90000L;
    public static final long STOP_GRACE_MS = 5000L;
    public static final long FORCED_STOP_GRACE_MS = 2000L;

    public final RuntimeLauncher launcher;
    public final Process process;
    public final boolean stopping;

    public StartDeadlineTask(RuntimeLauncher launcher, Process process) {
        this.launcher = launcher;
        this.process = process;
        this.stopping = false;
    }

    public StartDeadlineTask(Process process, RuntimeLauncher launcher) {
        this.launcher = launcher;
        this.process = process;
        this.stopping = true;
    }

    @Override
    public final void run() {
        try {
            if (!stopping) {
                boolean released = launcher.readyLatch.await(START_DEADLINE_MS, TimeUnit.MILLISECONDS);
                if (!released && process.isAlive() && !launcher.stopRequested) {
                    launcher.onStartFailed("no login URL within " + START_DEADLINE_MS / 1000L + " s");
                }
                return;
            }
            process.destroy();
            if (!RuntimeLauncher.waitForExit(process, launcher.forceStop ? FORCED_STOP_GRACE_MS : STOP_GRACE_MS)) {
                process.destroyForcibly();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
