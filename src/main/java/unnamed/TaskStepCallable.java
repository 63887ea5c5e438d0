/*
 * Runs one step of a companion task's notification or executor flow against CompanionTaskStore,
 * chosen by kind, for one task revision, owner and timestamp. Each step first loads the revision
 * with findReminderByRevision and acts only when the owner matches its executorId. Steps record
 * receipts in companion_task_receipts; step 3 also claims the notification on the revision row,
 * and the claim id it creates is the attempt id that step 1 later looks up. The result is a
 * Boolean for step 2, the new claim id or null for step 3, and Unit for the rest.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import kotlin.Unit;

public final class TaskStepCallable implements Function0 {
    /**
     * Selects the step in invoke: 0 active_observed, 1 opened, 2 executor accept, 3 notification
     * claim, and any other value received.
     */
    public final int kind;
    public final CompanionTaskStore store;
    public final ReminderKey key;
    public final String ownerId;
    /**
     * Used both as the time written into receipts and updates and, in step 3, as "now" when
     * testing whether the revision is due.
     */
    public final long timestampMs;

    public TaskStepCallable(CompanionTaskStore store, ReminderKey key, String ownerId, long timestampMs, int i) {
        this.kind = i;
        this.store = store;
        this.key = key;
        this.ownerId = ownerId;
        this.timestampMs = timestampMs;
    }

    @Override
    public final Object invoke() {
        Object objInvoke;
        int i = this.kind;
        boolean z = true;
        switch (i) {
            // Records an active_observed receipt only after a notification claim exists, using a
            // fresh id rather than the claim id as its attempt id.
            case 0:
                CompanionTaskStore companionTaskStore = this.store;
                ReminderKey reminderKey = this.key;
                StoredReminder storedReminderFindReminderByRevision = companionTaskStore.findReminderByRevision(reminderKey);
                if (storedReminderFindReminderByRevision != null && storedReminderFindReminderByRevision.executorId.equals(this.ownerId) && storedReminderFindReminderByRevision.notificationClaim != null) {
                    CompanionTaskStore.insertReceiptWithDefaults(companionTaskStore, reminderKey, "notification", IdGenerator.newId(), "active_observed", this.ownerId, this.timestampMs, reminderKey.toKeyString(), null, 384);
                }
                objInvoke = Unit.INSTANCE;
                break;
            case 1:
                CompanionTaskStore companionTaskStore2 = this.store;
                ReminderKey reminderKey2 = this.key;
                StoredReminder storedReminderFindReminderByRevision2 = companionTaskStore2.findReminderByRevision(reminderKey2);
                if (storedReminderFindReminderByRevision2 != null) {
                    String strClaim = storedReminderFindReminderByRevision2.notificationClaim;
                    if (strClaim != null && storedReminderFindReminderByRevision2.executorId.equals(this.ownerId)) {
                        // Binds the revision number as a string and the claim id as the attempt,
                        // so the lookup matches only the opened receipt of this exact claim.
                        Cursor cursorOpened = companionTaskStore2.database.rawQuery("SELECT 1 FROM companion_task_receipts WHERE task_id=? AND task_rev=?\n  AND step_key='notification' AND attempt_id=? AND event_kind='opened'", new String[]{reminderKey2.taskId, String.valueOf(reminderKey2.revision), strClaim});
                        boolean zOpened;
                        // If moveToFirst throws, closeFinally closes the cursor with that
                        // exception before it propagates; on success, the close call that follows
                        // releases the cursor.
                        try {
                            zOpened = cursorOpened.moveToFirst();
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                Closeables2.closeFinally(cursorOpened, e);
                            }
                        }
                        cursorOpened.close();
                        // Only the first opening of this notification attempt is recorded.
                        if (!zOpened) {
                            CompanionTaskStore.insertReceiptWithDefaults(companionTaskStore2, reminderKey2, "notification", strClaim, "opened", this.ownerId, this.timestampMs, reminderKey2.toKeyString(), null, 384);
                        }
                    }
                }
                objInvoke = Unit.INSTANCE;
                break;
            // Returns true only when the revision exists, is current and is executed by this
            // owner; otherwise it writes nothing and returns false.
            case 2:
                CompanionTaskStore companionTaskStore3 = this.store;
                ReminderKey reminderKey3 = this.key;
                StoredReminder storedReminderFindReminderByRevision3 = companionTaskStore3.findReminderByRevision(reminderKey3);
                if (storedReminderFindReminderByRevision3 != null) {
                    String str = storedReminderFindReminderByRevision3.state;
                    if (!storedReminderFindReminderByRevision3.current || !storedReminderFindReminderByRevision3.executorId.equals(this.ownerId)) {
                        z = false;
                    } else {
                        // The accepted receipt is written on every successful call, even when the
                        // state below is left as it is; state must be non-null here.
                        CompanionTaskStore.insertReceiptWithDefaults(companionTaskStore3, reminderKey3, "executor", IdGenerator.newId(), "accepted", this.ownerId, this.timestampMs, null, null, 448);
                        // Only queued or waiting revisions move to running; for example, a
                        // revision already running keeps its state.
                        if (str.equals("queued") || str.equals("waiting")) {
                            companionTaskStore3.updateRevisionStateById(reminderKey3, "running", null, this.timestampMs);
                        }
                    }
                } else {
                    z = false;
                }
                objInvoke = Boolean.valueOf(z);
                break;
            // Claims the notification for a due revision and returns the new claim id, or null
            // when any condition fails.
            case 3:
                CompanionTaskStore companionTaskStore4 = this.store;
                ReminderKey reminderKey4 = this.key;
                StoredReminder storedReminderFindReminderByRevision4 = companionTaskStore4.findReminderByRevision(reminderKey4);
                long j = reminderKey4.revision;
                String str2 = reminderKey4.taskId;
                SQLiteDatabase database = companionTaskStore4.database;
                objInvoke = null;
                // The revision must be current, owned by this caller, not asked to cancel and not
                // a cancel operation.
                if (storedReminderFindReminderByRevision4 != null && storedReminderFindReminderByRevision4.current && storedReminderFindReminderByRevision4.executorId.equals(this.ownerId) && !storedReminderFindReminderByRevision4.cancelRequested && !storedReminderFindReminderByRevision4.operation.equals("cancel")) {
                    Long l = storedReminderFindReminderByRevision4.epochMs;
                    // Due means epochMs is set and not later than timestampMs: with epochMs 1000,
                    // a timestamp of 999 yields null and 1000 proceeds. An existing claim also
                    // yields null.
                    if (l != null && l.longValue() <= this.timestampMs && storedReminderFindReminderByRevision4.notificationClaim == null) {
                        // A claimed alarm.register receipt for this revision must exist before the
                        // notification can be claimed.
                        Cursor cursorRawQuery = database.rawQuery("SELECT 1 FROM companion_task_receipts\nWHERE task_id=? AND task_rev=? AND step_key='alarm.register' AND event_kind='claimed' LIMIT 1", new String[]{str2, String.valueOf(j)});
                        boolean zMoveToFirst;
                        try {
                            zMoveToFirst = cursorRawQuery.moveToFirst();
                        } catch (Throwable e) {
                            try {
                                throw e;
                            } finally {
                                Closeables2.closeFinally(cursorRawQuery, e);
                            }
                        }
                        cursorRawQuery.close();
                        if (zMoveToFirst) {
                            String strNewId = IdGenerator.newId();
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("notification_claim_id", strNewId);
                            contentValues.put("notification_claimed_at_ms", Long.valueOf(this.timestampMs));
                            contentValues.put("updated_at_ms", Long.valueOf(this.timestampMs));
                            // The IS NULL guard lets only one caller set the claim, so exactly one
                            // updated row means this call won, and only then is the claimed
                            // receipt written.
                            if (database.update("companion_task_revisions", contentValues, "task_id=? AND task_rev=? AND notification_claim_id IS NULL", new String[]{str2, String.valueOf(j)}) == 1) {
                                CompanionTaskStore.insertReceiptWithDefaults(companionTaskStore4, reminderKey4, "notification", strNewId, "claimed", this.ownerId, this.timestampMs, reminderKey4.toKeyString(), null, 384);
                                objInvoke = strNewId;
                            } else {
                                // Reached when the guarded update did not change exactly one row;
                                // objInvoke stays null.
                                Preconditions2.checkState("Check failed.");
                            }
                        }
                    }
                }
                break;
            // Records a received receipt whenever the owner matches, without the claim or current
            // checks of the other steps.
            default:
                CompanionTaskStore companionTaskStore6 = this.store;
                ReminderKey reminderKey6 = this.key;
                StoredReminder storedReminderFindReminderByRevision6 = companionTaskStore6.findReminderByRevision(reminderKey6);
                if (storedReminderFindReminderByRevision6 != null && storedReminderFindReminderByRevision6.executorId.equals(this.ownerId)) {
                    CompanionTaskStore.insertReceiptWithDefaults(companionTaskStore6, reminderKey6, "notification", IdGenerator.newId(), "received", this.ownerId, this.timestampMs, reminderKey6.toKeyString(), null, 384);
                }
                objInvoke = Unit.INSTANCE;
                break;
        }
        return objInvoke;
    }
}
