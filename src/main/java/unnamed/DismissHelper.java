package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

/**
 * Store steps run in a transaction, chosen by kind. Kind 1: the user opened a shown reminder; its
 * revision, if it is this installation's, is marked opened.
 */
public final class DismissHelper implements Function0 {
    public final CompanionTaskStore store;
    public final ReminderKey key;
    public final String installationId;
    public final long nowMs;
    public final int kind;

    public DismissHelper(CompanionTaskStore store, ReminderKey key, String installationId, long nowMs, int kind) {
        this.store = store;
        this.key = key;
        this.installationId = installationId;
        this.nowMs = nowMs;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 1: {
                StoredReminder reminder = store.findReminderByRevision(key);
                if (reminder != null && reminder.executorId.equals(installationId)) {
                    store.updateRevisionStateById(key, "opened", null, nowMs);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("DismissHelper kind " + this.kind);
        }
    }
}
