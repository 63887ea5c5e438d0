package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Build;

/**
 * Carries out this installation's reminders from the task store: arms, moves and cancels their
 * exact alarms, and shows a reminder when its alarm fires. {@code platform} is the reminder
 * platform (AppDispatcher kind 12: alarm manager, notification manager, context).
 */
public final class ReminderDispatcher {
    public final CompanionTaskStore store;
    public final AppDispatcher platform;
    public final String installationId;

    public ReminderDispatcher(CompanionTaskStore store, AppDispatcher platform, String installationId) {
        this.store = store;
        this.platform = platform;
        this.installationId = installationId;
    }

    /**
     * Brings the alarms of one task in line with its current revision: a cancel or a revision
     * without a time removes them; a future time arms one exact alarm for this revision, replacing
     * the alarms of older revisions. A task of another installation is left alone. True when done.
     */
    public static boolean reconcileAlarm(ReminderDispatcher dispatcher, String taskId) throws java.io.IOException {
        // A failure to read or write the store leaves here as an exception: the wake answers
        // false, and the job pass ends (or is rescheduled when the store was locked).
        StoredReminder reminder = dispatcher.store.findReminderById(taskId);
        if (reminder == null || !reminder.executorId.equals(dispatcher.installationId)) {
            return true;
        }
        ReminderKey key = reminder.key;
        long now = System.currentTimeMillis();
        for (long revision = 1L; revision < key.revision; revision++) {
            dispatcher.cancelAlarm(new ReminderKey(revision, key.taskId));
        }
        Long epochMs = reminder.epochMs;
        if ("cancel".equals(reminder.operation) || reminder.cancelRequested) {
            dispatcher.cancelAlarm(key);
            dispatcher.store.updateRevisionStateById(key, "cancelled", null, now);
        } else if (epochMs == null) {
            dispatcher.cancelAlarm(key);
        } else if (epochMs > now && reminder.notificationClaim == null && !"failed".equals(reminder.state)) {
            dispatcher.armAlarm(key, epochMs);
            dispatcher.store.updateRevisionStateById(key, "scheduled", null, now);
        }
        return true;
    }

    /**
     * The alarm of {@code key} fired: the reminder is shown once, and only while that revision is
     * still current and neither cancelled nor already shown.
     */
    public final void processAlarm(ReminderKey key) {
        StoredReminder reminder = store.findReminderByRevision(key);
        if (reminder == null || !reminder.current || !reminder.executorId.equals(installationId)
                || "cancel".equals(reminder.operation) || reminder.cancelRequested || "cancelled".equals(reminder.state)) {
            return;
        }
        if (reminder.notificationClaim != null && platform.hasActiveNotification(key)) {
            return;
        }
        platform.showNotification(reminder);
        store.claimNotification(key, key.toKeyString(), System.currentTimeMillis());
    }

    final void armAlarm(ReminderKey key, long epochMs) {
        AlarmManager alarmManager = (AlarmManager) platform.primaryValue;
        PendingIntent pendingIntent = platform.buildReminderPendingIntent(key);
        // Without the exact-alarm permission the alarm still fires, only less precisely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, epochMs, pendingIntent);
        } else {
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, epochMs, pendingIntent);
        }
    }

    final void cancelAlarm(ReminderKey key) {
        // AlarmManager.cancel matches an equal PendingIntent, which the same key gives.
        PendingIntent pendingIntent = platform.buildReminderPendingIntent(key);
        ((AlarmManager) platform.primaryValue).cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
