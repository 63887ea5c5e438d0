package unnamed;

import kotlin.jvm.functions.Function3;

/**
 * The running phone task as the overlay holds it: the owner lock that input is queued under, the
 * controller that pauses it and the stop action (controller, taskId, reason) -> Boolean.
 */
public final class EditRequest {
    public final OperationLockManager ops;
    public final TaskOwner owner;
    public final PhoneControl controller;
    public final long taskId;
    public final Function3 stopper;

    public EditRequest(OperationLockManager ops, TaskOwner owner, PhoneControl controller, long taskId, Function3 stopper) {
        this.ops = ops;
        this.owner = owner;
        this.controller = controller;
        this.taskId = taskId;
        this.stopper = stopper;
    }

    /** Whether the controller's current task is this one and is paused. */
    public final boolean isPaused() {
        PhoneTask task = controller.currentTask();
        return task != null && task.id == taskId && task.paused;
    }
}
