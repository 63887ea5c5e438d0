package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One launch by the agent: the lock manager and task owner it runs under, the check that must
 * still hold before it starts, and whether it started and was checked again afterwards.
 */
public final class ExecutionState {
    public final OperationLockManager lockManager;
    public final TaskOwner owner;
    public final Function0 task;
    public boolean started;
    public boolean rechecked;

    public ExecutionState(OperationLockManager lockManager, TaskOwner owner, Function0 task) {
        this.lockManager = lockManager;
        this.owner = owner;
        this.task = task;
    }
}
