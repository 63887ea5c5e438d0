package unnamed;

/**
 * The phone runtime a guarded session works under: its owner lock, which says whether the
 * session's task still owns the phone and keeps the screens that task has read.
 */
public final class RuntimeHolder {
    public final OperationLockManager manager;

    public RuntimeHolder(OperationLockManager manager) {
        this.manager = manager;
    }
}
