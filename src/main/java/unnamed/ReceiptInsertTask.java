package unnamed;

import kotlin.Unit;

/** In the store's transaction: records one receipt of a reminder step. */
public final class ReceiptInsertTask implements Task2 {
    public final CompanionTaskStore store;
    public final ReminderKey key;
    public final String stepKey;
    public final String attemptId;
    public final String executorId;
    public final long occurredAtMs;
    public final String eventKind;
    public final String detailJson;

    public ReceiptInsertTask(CompanionTaskStore store, ReminderKey key, String stepKey, String attemptId, String executorId,
                             long occurredAtMs, String eventKind, String detailJson) {
        this.store = store;
        this.key = key;
        this.stepKey = stepKey;
        this.attemptId = attemptId;
        this.executorId = executorId;
        this.occurredAtMs = occurredAtMs;
        this.eventKind = eventKind;
        this.detailJson = detailJson;
    }

    @Override
    public final Object invoke() {
        store.insertReceipt(key, stepKey, attemptId, eventKind, executorId, occurredAtMs, null, null, detailJson);
        return Unit.INSTANCE;
    }
}
