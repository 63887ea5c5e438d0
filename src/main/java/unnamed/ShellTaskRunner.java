/*
 * Runs a deferred callback on a stored target. The task id decides which component's static
 * runCallback receives that target.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;

public final class ShellTaskRunner {
    public final int taskId;
    public final Object target;

    public ShellTaskRunner(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    // taskId selects which component's callback runs on the target.
    public final void run() {
        Object obj = this.target;
        // Id 0 goes to ShellShizukuBackend; any other id goes to ShizukuStarter. A target of the
        // wrong type for its id throws ClassCastException when cast.
        switch (this.taskId) {
            case 0:
                ShellShizukuBackend.runCallback((ShellShizukuBackend) obj);
                break;
            default:
                ShizukuStarter.runCallback((ShizukuStarter) obj);
                break;
        }
    }
}
