/*
 * Stores and reads companion tasks in an SQLite database. Reads join companion_tasks, which holds
 * each task's kind and current_rev, with companion_task_revisions and, for map tasks,
 * companion_map_revisions. Writes add rows to companion_task_receipts or update the state of one
 * revision. Each read binds its arguments, turns the first row into a value through a row reader
 * and closes the cursor whether or not reading throws. inTransaction runs a callback inside a
 * transaction, and enqueueReceipt uses it for its insert.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompanionTaskStore implements Closeable {
    public final int mode;
    /**
     * Owned by the store: close() closes it, so the store must not be used afterwards.
     */
    public final SQLiteDatabase database;

    public CompanionTaskStore(SQLiteDatabase database, int mode) {
        this.mode = mode;
        this.database = database;
    }

    /**
     * Bits of defaultsMask turn values into NULL: bit 64 drops effectId, bit 128 stores a NULL
     * outcome instead of "not_performed", and bit 256 drops detailJson. No outcome can be passed,
     * so the outcome is either "not_performed" or NULL. For example, mask 192 (64+128) stores NULL
     * effect_id and outcome but keeps detailJson.
     */
    public static void insertReceiptWithDefaults(
        CompanionTaskStore store,
        ReminderKey key,
        String stepKey,
        String attemptId,
        String eventKind,
        String executorId,
        long occurredAtMs,
        String effectId,
        String detailJson,
        int defaultsMask) {
        store.insertReceipt(
            key,
            stepKey,
            attemptId,
            eventKind,
            executorId,
            occurredAtMs,
            (defaultsMask & 64) != 0 ? null : effectId,
            (defaultsMask & 128) != 0 ? null : "not_performed",
            (defaultsMask & 256) != 0 ? null : detailJson);
    }

    /**
     * Returns the reminder at the task's current revision, or null when no phone.reminder task has
     * this id or its current revision row is missing.
     */
    public StoredReminder findReminderById(String taskId) throws IOException {
        String[] args = {taskId};
        Cursor cursor = this.database.rawQuery("SELECT r.*,t.current_rev FROM companion_task_revisions r JOIN companion_tasks t ON t.task_id=r.task_id WHERE t.task_id=? AND r.task_rev=t.current_rev AND t.kind='phone.reminder'", args);
        StoredReminder reminder;
        try {
            reminder = cursor.moveToFirst() ? FilePickerUtils.readReminderRow(cursor) : null;
        } catch (Throwable th) {
            // Closes the cursor before the error leaves this method; on success it is closed after
            // the try.
            try {
                throw th;
            } finally {
                Closeables2.closeSuppressing(cursor, th);
            }
        }
        cursor.close();
        return reminder;
    }

    /**
     * The insert runs in a transaction, so it is committed only if it completes. The insert task
     * takes attemptId before executorId, which is not the order of this signature.
     */
    public void enqueueReceipt(
        ReminderKey key,
        final String stepKey,
        final String executorId,
        long occurredAtMs,
        final String attemptId,
        final String eventKind,
        final String detailJson) {
        // getClass() throws NullPointerException for a null executorId before any transaction is
        // opened.
        executorId.getClass();
        inTransaction(new ReceiptInsertTask(this, key, stepKey, attemptId, executorId, occurredAtMs, eventKind, detailJson));
    }

    @Override
    public final void close() {
        int mode = this.mode;
        SQLiteClosable closable = this.database;
        switch (mode) {
            case 0:
                closable.close();
                break;
            default:
                closable.close();
                break;
        }
    }

    /**
     * With no failure the event kind is "claimed" and the outcome is NULL. With a failure, both
     * come from it, and detail_json also gets its result and its reason when present. The uri, the
     * target kind and any target map are always written.
     */
    public void insertHandoffReceipt(
        TaskReceipt receipt,
        long occurredAtMs,
        CompanionMapArgument arg,
        FailureDetails failure) throws JSONException {
        JSONObject detail = new JSONObject().put("uri", MapUris.fromAddress(arg.address)).put("targetKind", arg.targetKind);
        CompanionMapTarget companionMapTarget = arg.target;
        if (companionMapTarget != null) {
            detail.put("target", new JSONObject(companionMapTarget.toMap()));
        }
        if (failure != null) {
            detail.put("result", failure.result);
            String reason = failure.reason;
            if (reason != null) {
                detail.put("reason", reason);
            }
        }
        ContentValues contentValues = new ContentValues();
        CompanionMapKey key = receipt.key;
        String attemptId = receipt.attemptId;
        long revision = key.revision;
        contentValues.put("task_id", key.taskId);
        contentValues.put("", Long.valueOf(revision));
        contentValues.put("step_key", "map.handoff");
        contentValues.put("attempt_id", attemptId);
        contentValues.put("event_kind", failure != null ? failure.eventKind : "claimed");
        contentValues.put("executor_id", receipt.executorId);
        contentValues.put("occurred_at_ms", Long.valueOf(occurredAtMs));
        contentValues.put("effect_id", IdGenerator.generate(revision, "map:", key.taskId, ":").append(":").append(attemptId).toString());
        contentValues.put("outcome", failure != null ? failure.outcome : null);
        contentValues.put("detail_json", detail.toString());
        // insertOrThrow raises SQLException instead of returning -1 when the row cannot be
        // inserted.
        this.database.insertOrThrow("companion_task_receipts", null, contentValues);
    }

    /**
     * Writes one receipt row exactly as given; null effectId, outcome or detailJson are stored as
     * NULL.
     */
    public void insertReceipt(
        ReminderKey key,
        String stepKey,
        String attemptId,
        String eventKind,
        String executorId,
        long occurredAtMs,
        String effectId,
        String outcome,
        String detailJson) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_id", key.taskId);
        contentValues.put("", Long.valueOf(key.revision));
        contentValues.put("step_key", stepKey);
        contentValues.put("attempt_id", attemptId);
        contentValues.put("event_kind", eventKind);
        contentValues.put("executor_id", executorId);
        contentValues.put("occurred_at_ms", Long.valueOf(occurredAtMs));
        contentValues.put("effect_id", effectId);
        contentValues.put("outcome", outcome);
        contentValues.put("detail_json", detailJson);
        this.database.insertOrThrow("companion_task_receipts", null, contentValues);
    }

    /**
     * Returns at most one id, taking the smallest task id above afterTaskId, so repeated calls can
     * page through the tasks. Only current revisions of phone.reminder tasks owned by executorId
     * are considered. A revision qualifies in three cases: it is a cancel not yet in state
     * cancelled; it is an amend with no epoch_ms after an earlier revision claimed alarm.register;
     * or it is due after nowMs with no cancel request, no notification claim and a state other
     * than failed.
     */
    public List queryDueReminderIds(final String executorId, final long nowMs, final String afterTaskId) {
        try {
            String[] args = {executorId, afterTaskId, String.valueOf(nowMs), String.valueOf(1)};
            // For example, an amend at revision 3 with a NULL epoch_ms is returned if a claimed
            // alarm.register receipt exists at revision 2. It is not returned if that receipt is
            // only at revision 3.
            Cursor cursor = this.database.rawQuery("SELECT t.task_id FROM companion_tasks t JOIN companion_task_revisions r\n  ON r.task_id=t.task_id AND r.task_rev=t.current_rev\nWHERE t.kind='phone.reminder' AND r.executor_id=? AND t.task_id>?\n  AND ((r.operation='cancel' AND r.state!='cancelled') OR\n       (r.operation='amend' AND r.epoch_ms IS NULL AND EXISTS(\n         SELECT 1 FROM companion_task_receipts old WHERE old.task_id=t.task_id\n           AND old.task_rev<r.task_rev AND old.step_key='alarm.register' AND old.event_kind='claimed')) OR\n       (r.operation!='cancel' AND r.epoch_ms>? AND r.cancel_requested=0\n        AND r.notification_claim_id IS NULL AND r.state!='failed'))\nORDER BY t.task_id LIMIT ?", args);
            List taskIds;
            try {
                ArrayList collected = ListFactory.newArrayList();
                while (cursor.moveToNext()) {
                    String string = cursor.getString(0);
                    string.getClass();
                    collected.add(string);
                }
                // The list is unmodifiable. It is empty when nothing qualifies after afterTaskId.
                taskIds = ListFactory.unmodifiable(collected);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    Closeables2.closeSuppressing(cursor, th);
                }
            }
            cursor.close();
            return taskIds;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Reads exactly the given revision, whether or not it is current, together with its map
     * fields. Returns null when the task is not phone.map_open or the revision or its map row is
     * missing. current_rev is selected as well, so the row can show whether this revision is still
     * current.
     */
    public StoredCompanionMap findMapOpenTask(CompanionMapKey key) throws IOException {
        String[] args = {key.taskId, String.valueOf(key.revision)};
        Cursor cursor = this.database.rawQuery("SELECT r.*,t.current_rev,t.source_session_id,m.address,m.place_name,m.target_kind,m.package_name,m.component_name,m.package_uid,m.target_label FROM companion_tasks t JOIN companion_task_revisions r ON r.task_id=t.task_id JOIN companion_map_revisions m ON m.task_id=r.task_id AND m.task_rev=r.task_rev WHERE t.kind='phone.map_open' AND r.task_id=? AND r.task_rev=?", args);
        StoredCompanionMap companionMapRow;
        try {
            companionMapRow = cursor.moveToFirst() ? ContextKey.readCompanionMapRow(cursor) : null;
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                Closeables2.closeSuppressing(cursor, th);
            }
        }
        cursor.close();
        return companionMapRow;
    }

    /**
     * Works like findReminderById, but reads the exact revision in key. A null key throws at
     * getClass, and all errors are rethrown unchecked.
     */
    public StoredReminder findReminderByRevision(final ReminderKey key) {
        try {
            key.getClass();
            String[] args = {key.taskId, String.valueOf(key.revision)};
            Cursor cursor = this.database.rawQuery("SELECT r.*,t.current_rev FROM companion_task_revisions r JOIN companion_tasks t ON t.task_id=r.task_id WHERE r.task_id=? AND r.task_rev=? AND t.kind='phone.reminder'", args);
            StoredReminder reminder;
            try {
                reminder = cursor.moveToFirst() ? FilePickerUtils.readReminderRow(cursor) : null;
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    Closeables2.closeSuppressing(cursor, th);
                }
            }
            cursor.close();
            return reminder;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Exactly one row must change. A missing revision changes zero rows, which goes to
     * Preconditions2.check.
     */
    public void updateRevisionState(CompanionMapKey key, String state, String waitReason, long updatedAtMs) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", state);
        contentValues.put("wait_reason", waitReason);
        contentValues.put("updated_at_ms", Long.valueOf(updatedAtMs));
        if (this.database.update("companion_task_revisions", contentValues, "task_id=? AND task_rev=?", new String[]{key.taskId, String.valueOf(key.revision)}) == 1) {
            return;
        }
        Preconditions2.check("Check failed.");
    }

    /**
     * Makes the same update as updateRevisionState, but the number of changed rows is ignored, so
     * a missing revision is not reported.
     */
    public void updateRevisionStateById(ReminderKey key, String state, String waitReason, long updatedAtMs) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("state", state);
        contentValues.put("wait_reason", waitReason);
        contentValues.put("updated_at_ms", Long.valueOf(updatedAtMs));
        this.database.update("companion_task_revisions", contentValues, "task_id=? AND task_rev=?", new String[]{key.taskId, String.valueOf(key.revision)});
    }

    /** Marks the revision's reminder as shown, under the claim id of its notification. */
    public void claimNotification(ReminderKey key, String claimId, long updatedAtMs) {
        // Once notification_claim_id is set, queryDueReminderIds skips this revision, because its
        // due case requires that column to be NULL. The row count is not checked.
        ContentValues contentValues = new ContentValues();
        contentValues.put("notification_claim_id", claimId);
        contentValues.put("state", "delivered");
        contentValues.put("updated_at_ms", Long.valueOf(updatedAtMs));
        this.database.update("companion_task_revisions", contentValues, "task_id=? AND task_rev=?", new String[]{key.taskId, String.valueOf(key.revision)});
    }

    /**
     * setTransactionSuccessful runs only after invoke returns, and endTransaction runs in finally.
     * If the task throws, every write it made is rolled back and the exception propagates;
     * otherwise its result is returned.
     */
    public final Object inTransaction(final Function0 task) {
        int mode = this.mode;
        SQLiteDatabase db = this.database;
        switch (mode) {
            case 0:
                db.beginTransactionNonExclusive();
                try {
                    Object result = task.invoke();
                    db.setTransactionSuccessful();
                    return result;
                } finally {
                    db.endTransaction();
                }
            default:
                db.beginTransactionNonExclusive();
                try {
                    Object result2 = task.invoke();
                    db.setTransactionSuccessful();
                    return result2;
                } finally {
                    db.endTransaction();
                }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
