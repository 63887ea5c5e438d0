package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A runtime launcher's callbacks by kind: 0 gives the process table shared by all launchers;
 * 1 and 2 show that a slow link conversion (PRoot links, tawcroot names) is running.
 */
public final class SharedLockTask implements Function0 {
    public final RuntimeLauncher launcher;
    public final int kind;

    public SharedLockTask(RuntimeLauncher launcher, int kind) {
        this.launcher = launcher;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 0) {
            return ProcessTable.SHARED;
        }
        launcher.log.setProgressVisible(true);
        return Unit.INSTANCE;
    }
}
