package unnamed;

/**
 * A switchable authority: the runtime's workspace-recovery setting, and the managed-skill slot of
 * one engine (disabled once another engine replaces it).
 */
public final class RecoveryConfig {
    public volatile boolean enabled;
    public volatile boolean workspaceRecovery;

    /** Persists the new workspace-recovery value through save, then keeps it. */
    public final synchronized void update(boolean workspaceRecovery, kotlin.jvm.functions.Function1 save) {
        if (!Boolean.TRUE.equals(save.invoke(workspaceRecovery))) {
            throw new IllegalStateException("workspace recovery setting not saved");
        }
        this.workspaceRecovery = workspaceRecovery;
    }
}
