package unnamed;

import java.util.UUID;

import kotlin.jvm.functions.Function1;

/**
 * In the store's transaction: claims a map hand-off for this installation. The revision must be
 * the task's current one, an open request of this installation, and pass the scope check
 * (a null error code); a failed check leaves the revision waiting with that code. Returns the
 * claim, or null when nothing is to be dispatched.
 */
public final class HandoffReceiptTask implements Task2 {
    public final CompanionTaskStore store;
    public final CompanionMapKey key;
    public final String installationId;
    public final Function1 scopeCheck;
    public final long nowMs;

    public HandoffReceiptTask(CompanionTaskStore store, CompanionMapKey key, String installationId, Function1 scopeCheck, long nowMs) {
        this.store = store;
        this.key = key;
        this.installationId = installationId;
        this.scopeCheck = scopeCheck;
        this.nowMs = nowMs;
    }

    @Override
    public final Object invoke() {
        try {
            StoredCompanionMap map = store.findMapOpenTask(key);
            if (map == null || !map.current || "cancel".equals(map.operation) || map.cancelRequested
                    || !map.executorId.equals(installationId) || "done".equals(map.state) || "failed".equals(map.state)) {
                return null;
            }
            String error = (String) scopeCheck.invoke(map);
            if (error != null) {
                store.updateRevisionState(key, "waiting", error, nowMs);
                return null;
            }
            TaskReceipt receipt = new TaskReceipt(key, UUID.randomUUID().toString(), installationId, map.argument);
            store.insertHandoffReceipt(receipt, nowMs, map.argument, null);
            return receipt;
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
