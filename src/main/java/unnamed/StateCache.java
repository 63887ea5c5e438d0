package unnamed;

/**
 * The managed-skill state of the runtime, guarded by its own monitor. A listening launch queues a
 * pending entry; flush issues it to the current engine authority (config).
 */
public final class StateCache {
    public int appliedGeneration;
    public int requestedGeneration;
    public ManagedRequest pending;
    public ManagedRequest current;
    public ManagedRequest entry;
    public RecoveryConfig config;

    /** Issues the pending entry to the current config. Callers hold the lock. */
    public final void flush() {
        ManagedRequest queued = pending;
        if (queued == null || config == null) {
            return;
        }
        pending = null;
        appliedGeneration = Math.max(appliedGeneration, (int) queued.generation);
        current = new ManagedRequest(config, queued.token, queued.generation);
        entry = current;
    }

    /** Re-issues the live entry to the config that replaced its owner. Callers hold the lock. */
    public final void invalidate() {
        ManagedRequest live = current;
        if (live != null && config != null) {
            current = new ManagedRequest(config, live.token, live.generation);
            entry = current;
        }
        flush();
    }
}
