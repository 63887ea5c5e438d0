package unnamed;

/**
 * Work that the phone controller queues on its executors or main handler, by kind. Kind 12: a new
 * listener of dsh/phone/events gets the current status. Kind 4 (PhoneControllerTask 9, on the work
 * executor): the status goes to the listeners. Kind 5 (PhoneControllerTask 10, on the main thread):
 * the overlay shows the current task, its step and its session's thought, or that it stopped, and
 * holds the task (EditRequest) for its pause, stop and reply. Kind 7
 * (PhoneControllerTask 2, on the work executor, when background mode changes): with background mode
 * off, the tasks' background displays are released; the status goes out.
 */
public final class ExecutorRunnable implements Runnable {
    public final PhoneControl control;
    public final int kind;

    public ExecutorRunnable(PhoneControl control, int kind) {
        this.control = control;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12:
            case 4:
                control.publishStatus();
                return;
            case 5: {
                io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService service = io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService.instance;
                OverlayController overlay = service != null ? service.session : null;
                if (overlay == null) {
                    return;
                }
                PhoneTask task = control.currentTask();
                // The overlay's pause, stop and reply act on the current task, under the owner its tool calls take.
                TouchOutcome touch = task != null ? control.phoneOwner.tryLock(null) : null;
                // During a hold the lock is refused: the task's earlier request stays, so pause and stop still reach it.
                EditRequest held = overlay.editorHolder.target;
                overlay.editorHolder.target = touch instanceof TouchAccepted ? new EditRequest(control.phoneOwner, ((TouchAccepted) touch).owner, control, task.id,
                        (kotlin.jvm.functions.Function3) (phone, id, reason) -> {
                            PhoneTaskEntry entry = ((PhoneControl) phone).taskQueue.find((Long) id);
                            PhoneTask running = entry != null ? entry.queue.find((Long) id) : null;
                            return running != null && ((PhoneControl) phone).stopTask(entry.queue, running, (String) reason);
                        }) : task != null && held != null && held.taskId == task.id ? held : null;
                if (task != null) {
                    overlay.setStopped(false);
                    overlay.postText(task.step != null ? task.step : task.app);
                } else if (overlay.statusSnapshot != null && !overlay.stopped) {
                    overlay.setStopped(true);
                }
                overlay.refreshStatus(true);
                return;
            }
            case 7:
                if ("off".equals(control.backgroundControl.status().get("mode"))) {
                    for (TaskEntry entry : control.taskManager.entries()) {
                        new TaskCommandHandler(control, 12).invoke(entry.task.id);
                    }
                }
                control.publishStatus();
                return;
            default:
                throw new IllegalStateException("ExecutorRunnable kind " + kind);
        }
    }
}
