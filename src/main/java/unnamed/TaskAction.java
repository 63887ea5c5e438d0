/*
 * Holds one of two deferred actions as a Function0, with kind set by the constructor used. Kind 0
 * records a notification event through TaskStore and, when the outcome is "succeeded", clears the
 * wait reason of the matching done revision. Kind 1 runs a chain of checks for DeviceController
 * and returns a Boolean. The two kinds share fields, so what each field holds depends on kind.
 * Checked exceptions from the JSON calls are rethrown unchecked.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.Set;

import kotlin.Unit;

import org.json.JSONObject;

public final class TaskAction implements Function0 {
    public final int kind;
    public final Object owner;
    public final long timestampMs;
    public final Object keyOrAction;
    public final Object extra;
    public final String taskId;
    public final Object nextAction;
    public final Object state;
    public final Serializable reason;

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    TaskStore taskStore = (TaskStore) this.owner;
                    ReminderKey reminderKey = (ReminderKey) this.keyOrAction;
                    String str = (String) this.extra;
                    String str2 = (String) this.nextAction;
                    String str3 = (String) this.state;
                    String str4 = (String) this.reason;
                    // A non-null reason is stored as JSON, for example {"reason":"timeout"}; a
                    // null reason stores null. The key's URI string is recorded with the event.
                    taskStore.insertEvent(reminderKey, "notification", this.taskId, str, str2, this.timestampMs, reminderKey.toUriString(), str3, str4 != null ? new JSONObject().put("reason", str4).toString() : null);
                    // outcome must be non-null here. Only "succeeded" touches
                    // companion_task_revisions, and only a row whose state is already done; other
                    // outcomes just log the event.
                    if (str3.equals("succeeded")) {
                        SQLiteDatabase sQLiteDatabase = taskStore.database;
                        ContentValues contentValues = new ContentValues();
                        contentValues.putNull("wait_reason");
                        contentValues.put("updated_at_ms", Long.valueOf(this.timestampMs));
                        Unit unit = Unit.INSTANCE;
                        // The row is matched on the key's task id and its revision as a string.
                        sQLiteDatabase.update("companion_task_revisions", contentValues, "task_id=? AND task_rev=? AND state='done'", new String[]{reminderKey.taskId, String.valueOf(reminderKey.revision)});
                    }
                    return Unit.INSTANCE;
                default:
                    DeviceController deviceController = (DeviceController) this.owner;
                    Function0 action0 = (Function0) this.keyOrAction;
                    Function1 mapper = (Function1) this.extra;
                    Function1 mapper2 = (Function1) this.nextAction;
                    Set set = (Set) this.state;
                    Flag flag = (Flag) this.reason;
                    // Returns false when the controller reports cancellation for timestampMs or
                    // the action returns false. In that case the later checks never run and flag
                    // stays unchanged.
                    if (deviceController.isCancelled(this.timestampMs) || !((Boolean) action0.invoke()).booleanValue()) {
                        return Boolean.FALSE;
                    }
                    String str5 = this.taskId;
                    // mapper2 is called only if mapper accepts the task id.
                    if (((Boolean) mapper.invoke(str5)).booleanValue() && ((Boolean) mapper2.invoke(set)).booleanValue()) {
                        return Boolean.TRUE;
                    }
                    // flag is set only on this path. It separates a failure of the later checks
                    // from cancellation or a false action.
                    flag.value = true;
                    return Boolean.FALSE;
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * For kind 0, type goes into extra, status into nextAction, outcome into state and
     * failureReason into reason.
     */
    public TaskAction(TaskStore taskStore, ReminderKey key, String taskId, String type, String status, long startAtMs, String outcome, String failureReason) {
        this.kind = 0;
        this.owner = taskStore;
        this.keyOrAction = key;
        this.taskId = taskId;
        this.extra = type;
        this.nextAction = status;
        this.timestampMs = startAtMs;
        this.state = outcome;
        this.reason = failureReason;
    }

    /**
     * For kind 1, extra and nextAction hold the two Function1 checks, state holds the set passed
     * to the second check, and reason holds the flag.
     */
    public TaskAction(DeviceController deviceController, long timestampMs, Function0 action, Function1 mapper, String taskId, Function1 mapper2, Set set, Flag flag) {
        this.kind = 1;
        this.owner = deviceController;
        this.timestampMs = timestampMs;
        this.keyOrAction = action;
        this.extra = mapper;
        this.taskId = taskId;
        this.nextAction = mapper2;
        this.state = set;
        this.reason = flag;
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
