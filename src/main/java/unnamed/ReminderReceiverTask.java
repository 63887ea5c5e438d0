/*
 * Runnable holding one of two jobs, chosen by the constructor and recorded in kind. Kind 0 handles
 * a reminder broadcast: it opens the reminder store, acts on the intent action, closes the store
 * and always finishes the pending broadcast result. Kind 1 turns a stored Result into a channel
 * reply. If the failure was a permission denial and an activity is bound, it asks for storage
 * permission once; any other error is reported.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.github.taldafen.dsh_app.companion.CompanionReminderReceiver;

import unnamed.Result;
import kotlin.Unit;

public final class ReminderReceiverTask implements Runnable {
    /**
     * 0 selects the broadcast job and 1 the result reply. run casts the shared fields back
     * according to this value.
     */
    public final int kind;
    public final Object source;
    public final boolean flag;
    public final Object callback;
    public final Object subject;
    public final Object extra;

    /**
     * Broadcast job: flag says whether the broadcast is ordered, and subject is the intent action.
     */
    public ReminderReceiverTask(Context context, boolean ordered, BroadcastReceiver.PendingResult pendingResult, String action, Intent intent) {
        this.kind = 0;
        this.source = context;
        this.flag = ordered;
        this.callback = pendingResult;
        this.subject = action;
        this.extra = intent;
    }

    /**
     * Result job: source is the Result value, and flag holds the retried argument.
     */
    public ReminderReceiverTask(Object value, ResultCallback5 resultCallback, boolean retried, FilesPlugin filesPlugin, CallbackTask2 request) {
        this.kind = 1;
        this.source = value;
        this.callback = resultCallback;
        this.flag = retried;
        this.subject = filesPlugin;
        this.extra = request;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object source = this.source;
        Object callback = this.callback;
        boolean z = this.flag;
        Object subject = this.subject;
        Object extra = this.extra;
        switch (this.kind) {
            case 0: {
                Context context = (Context) source;
                BroadcastReceiver.PendingResult pendingResult = (BroadcastReceiver.PendingResult) callback;
                String str = (String) subject;
                Intent intent = (Intent) extra;
                int requestCode = CompanionReminderReceiver.INIT_MARKER;
                boolean handled = false;
                try {
                    String reminderInstallationId = CompanionHelper.INSTANCE.getReminderInstallationId(context);
                    CompanionTaskStore companionTaskStoreOpenReminderStore = FilePickerUtils.openReminderStore(context);
                    try {
                        ReminderDispatcher dispatcher = new ReminderDispatcher(companionTaskStoreOpenReminderStore, new AppDispatcher(context, 12), reminderInstallationId);
                        // A null or unknown action, or a missing task id or key, leaves handled
                        // false.
                        if (str != null) {
                            switch (str) {
                                case "io.github.taldafen.dsh_app.companion.REMINDER_WAKE": {
                                    String stringExtra = intent.getStringExtra("taskId");
                                    if (stringExtra != null) {
                                        ReminderDispatcher.reconcileAlarm(dispatcher, stringExtra);
                                        handled = true;
                                    }
                                    break;
                                }
                                case "io.github.taldafen.dsh_app.companion.REMINDER_OPENED": {
                                    ReminderKey reminderKeyParseKey = UriParser.parseKey(intent.getData(), "open");
                                    if (reminderKeyParseKey != null) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // The opened event is recorded inside one store
                                        // transaction stamped with the current time.
                                        companionTaskStoreOpenReminderStore.inTransaction(new TaskStepCallable(companionTaskStoreOpenReminderStore, reminderKeyParseKey, reminderInstallationId, currentTimeMillis, 1));
                                        handled = true;
                                    }
                                    break;
                                }
                                case "io.github.taldafen.dsh_app.companion.REMINDER_ALARM": {
                                    ReminderKey reminderKeyParseKey2 = UriParser.parseKey(intent.getData(), "alarm");
                                    if (reminderKeyParseKey2 != null) {
                                        dispatcher.processAlarm(reminderKeyParseKey2);
                                        handled = true;
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                        Unit unit = Unit.INSTANCE;
                    } catch (Throwable th) {
                        kotlin.io.CloseableKt.closeFinally(companionTaskStoreOpenReminderStore, th);
                        throw th;
                    }
                    companionTaskStoreOpenReminderStore.close();
                } catch (Exception e) {
                    // Failures are only reported through the result code.
                } finally {
                    // Only ordered broadcasts carry a result code back: -1 (Activity.RESULT_OK)
                    // when an action was handled, 0 (RESULT_CANCELED) otherwise. finish runs on
                    // every path so the broadcast is always released.
                    if (z) {
                        pendingResult.setResultCode(handled ? -1 : 0);
                    }
                    pendingResult.finish();
                }
                return;
            }
            default: {
                ResultCallback5 resultCallback = (ResultCallback5) callback;
                FilesPlugin filesPlugin = (FilesPlugin) subject;
                CallbackTask2 request = (CallbackTask2) extra;
                // exceptionOrNull gives null for a success, and the value is then sent as the
                // reply.
                Throwable th3 = Result.exceptionOrNull_impl(source);
                // A denial is either a SecurityException or a PermissionException whose code is
                // permission.
                boolean permissionDenied = th3 instanceof SecurityException
                        || (th3 instanceof PermissionException && Equality.equal(((PermissionException) th3).code, "permission"));
                if (th3 == null) {
                    resultCallback.success(Result.isFailure_impl(source) ? null : source);
                    return;
                } else if (permissionDenied && !z && filesPlugin.activityBinding != null) {
                    filesPlugin.requestStoragePermission(resultCallback, request);
                    return;
                } else {
                    FilesPlugin.reportError(resultCallback, th3);
                    return;
                }
            }
        }
    }
}
