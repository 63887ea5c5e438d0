/*
 * Runnable that, when run, calls AndroidShellJobMain.enforceDeadline with the stored mode and job
 * id, in that argument order.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.shell.AndroidShellJobMain;

public final class ShellJobRunnable implements Runnable {

    public final long jobId;
    public final int mode;

    public ShellJobRunnable(long jobId, int mode) {
        this.jobId = jobId;
        this.mode = mode;
    }

    @Override
    public final void run() {
        long jobId = this.jobId;
        AndroidShellJobMain.enforceDeadline(mode, jobId);
    }
};
