package unnamed;

/**
 * Runtime maintenance run on the runtime executor. Kind 3 saves the workspace-recovery switch,
 * which is refused unless the runtime is stopped and cleaned up; the outcome (null or the error)
 * reaches the completion on the main thread.
 */
public final class MaintenanceTask implements Runnable {
    public final DshRuntime runtime;
    public final boolean enabled;
    public final ResultHandler completion;
    public final int kind;

    public MaintenanceTask(DshRuntime runtime, boolean enabled, ResultHandler completion, int kind) {
        this.runtime = runtime;
        this.enabled = enabled;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Throwable failure = null;
        try {
            runtime.checkCanLaunch(false);
            runtime.recoveryConfig.update(enabled, new RecoveryActions(runtime, 6));
            runtime.notifyStatus();
        } catch (Throwable t) {
            failure = t;
        }
        Throwable outcome = failure;
        runtime.mainHandler.post(() -> completion.invoke(outcome));
    }
}
