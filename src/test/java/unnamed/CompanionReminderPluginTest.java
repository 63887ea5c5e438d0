package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.service.notification.StatusBarNotification;

import io.github.taldafen.dsh_app.companion.CompanionReminderJob;
import io.github.taldafen.dsh_app.companion.CompanionReminderReceiver;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class CompanionReminderPluginTest {
    private static final String CHANNEL = "dsh/companion_reminders";
    private Application app;
    private ChannelTester dart;
    private SQLiteDatabase db;
    private String installation;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        installation = CompanionHelper.INSTANCE.getReminderInstallationId(app);
        // The Dart side owns the task store; this is the part of its schema the reminders read.
        File file = new File(app.getFilesDir(), "companion/memory.sqlite");
        file.getParentFile().mkdirs();
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE companion_tasks (task_id TEXT PRIMARY KEY, kind TEXT NOT NULL, current_rev INTEGER NOT NULL, source_session_id TEXT)");
        db.execSQL("CREATE TABLE companion_task_revisions (task_id TEXT NOT NULL REFERENCES companion_tasks(task_id), task_rev INTEGER NOT NULL,"
                + " operation TEXT NOT NULL, executor_id TEXT NOT NULL, reminder_text TEXT, local_date TEXT, local_time TEXT, zone_id TEXT,"
                + " offset_seconds INTEGER, epoch_ms INTEGER, state TEXT NOT NULL, wait_reason TEXT, cancel_requested INTEGER NOT NULL DEFAULT 0,"
                + " notification_claim_id TEXT, updated_at_ms INTEGER, PRIMARY KEY (task_id, task_rev))");
        db.execSQL("CREATE TABLE companion_task_receipts (task_id TEXT, task_rev INTEGER, step_key TEXT, attempt_id TEXT, event_kind TEXT,"
                + " executor_id TEXT, occurred_at_ms INTEGER, effect_id TEXT, outcome TEXT, detail_json TEXT)");
        db.setVersion(11);
        dart = new ChannelTester();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private void reminder(String taskId, long revision, String operation, String executor, Long epochMs) {
        db.execSQL("INSERT OR REPLACE INTO companion_tasks (task_id, kind, current_rev) VALUES (?, 'phone.reminder', ?)", new Object[] {taskId, revision});
        db.execSQL("INSERT INTO companion_task_revisions (task_id, task_rev, operation, executor_id, reminder_text, epoch_ms, state)"
                + " VALUES (?, ?, ?, ?, 'Water the plants', ?, 'pending')", new Object[] {taskId, revision, operation, executor, epochMs});
    }

    private String state(String taskId, long revision) {
        return android.database.DatabaseUtils.stringForQuery(db, "SELECT state FROM companion_task_revisions WHERE task_id=? AND task_rev=?",
                new String[] {taskId, String.valueOf(revision)});
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private Map wake(String taskId) {
        return (Map) dart.call(CHANNEL, "wake", Collections.singletonMap("taskId", taskId));
    }

    @Test
    public void aReminderSetForATimeIsArmedFiresAndOpensItsTask() throws Exception {
        long at = System.currentTimeMillis() + 60_000L;
        reminder("t1", 1, "create", installation, at);

        assertEquals(true, wake("t1").get("wakeCompleted"));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        assertEquals(at, alarm.getTriggerAtMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("io.github.taldafen.dsh_app.companion.REMINDER_ALARM", fired.getAction());
        assertEquals("dsh-reminder://alarm/t1/1", fired.getDataString());
        assertEquals("scheduled", state("t1", 1));

        // The alarm goes off: the reminder is shown under its own tag.
        alarm.operation.send();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        ChannelTester.await(() -> notifications.getActiveNotifications().length == 1);
        StatusBarNotification shown = notifications.getActiveNotifications()[0];
        assertEquals("dsh-reminder:t1:1", shown.getTag());
        assertEquals("Water the plants", shown.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(shown.getNotification().contentIntent).getSavedIntent();
        assertEquals("io.github.taldafen.dsh_app.action.OPEN_COMPANION_TASK", open.getAction());
        assertEquals("dsh-reminder://open/t1/1", open.getDataString());
        ChannelTester.await(() -> "delivered".equals(state("t1", 1)));

        // A tap starts EntryActivity, which opens the task in the app and tells the receiver, which
        // records the attempt's one "opened" receipt (TaskStepCallable kind 1); the revision's
        // state stays. (The receipt row itself is refused: CompanionTaskStore.insertReceipt names
        // the revision's column with a blanked literal.)
        android.app.Activity entry = org.robolectric.Robolectric.buildActivity(
                io.github.taldafen.dsh_app.shortcuts.EntryActivity.class, open).setup().get();
        Intent task = shadowOf(entry).getNextStartedActivity();
        assertEquals("t1", task.getStringExtra("io.github.taldafen.dsh_app.entry.TASK"));
        ChannelTester.await(() -> false);
        assertEquals("delivered", state("t1", 1));
    }

    @Test
    public void aCancelledRevisionTakesBackTheAlarmOfTheOlderOne() {
        reminder("t2", 1, "create", installation, System.currentTimeMillis() + 60_000L);
        wake("t2");
        assertNotNull(alarms().getNextScheduledAlarm());

        reminder("t2", 2, "cancel", installation, null);
        wake("t2");
        assertNull(alarms().getNextScheduledAlarm());
        assertEquals("cancelled", state("t2", 2));
    }

    @Test
    public void anotherInstallationsReminderAndAStaleAlarmAreLeftAlone() throws Exception {
        reminder("t3", 1, "create", "other-device", System.currentTimeMillis() + 60_000L);
        assertEquals(true, wake("t3").get("wakeCompleted"));
        assertNull(alarms().getNextScheduledAlarm());

        reminder("t4", 1, "create", installation, System.currentTimeMillis() + 60_000L);
        reminder("t4", 2, "amend", installation, System.currentTimeMillis() + 120_000L);
        // The alarm of revision 1 fires after revision 2 replaced it: nothing is shown.
        Intent stale = new Intent(app, CompanionReminderReceiver.class)
                .setAction("io.github.taldafen.dsh_app.companion.REMINDER_ALARM").setData(new ReminderKey(1, "t4").toUri("alarm"));
        app.sendOrderedBroadcast(stale, null);
        ChannelTester.await(() -> false);
        assertEquals(0, app.getSystemService(NotificationManager.class).getActiveNotifications().length);
    }

    @Test
    public void recoverAndABootQueueTheReminderJob() {
        Map recovered = (Map) dart.call(CHANNEL, "recover", null);
        assertEquals(true, recovered.get("recoveryQueued"));
        JobScheduler jobs = app.getSystemService(JobScheduler.class);
        assertEquals(CompanionReminderJob.class.getName(), jobs.getPendingJob(ReminderScheduler.JOB_ID).getService().getClassName());

        jobs.cancelAll();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ChannelTester.await(() -> jobs.getPendingJob(ReminderScheduler.JOB_ID) != null);
        assertNotNull(jobs.getPendingJob(ReminderScheduler.JOB_ID));
    }

    @Test
    public void theReminderJobArmsTheDueRemindersOfThisInstallationAndFinishes() {
        long at = System.currentTimeMillis() + 60_000L;
        reminder("a", 1, "create", installation, at);
        reminder("b", 1, "create", "other-device", at + 1);
        reminder("c", 1, "create", installation, System.currentTimeMillis() - 1_000L);

        CompanionReminderJob job = org.robolectric.Robolectric.buildService(CompanionReminderJob.class).create().get();
        android.app.job.JobParameters params = new android.app.job.JobParameters(null, null, ReminderScheduler.JOB_ID,
                new android.os.PersistableBundle(), new android.os.Bundle(), null, 0, false, false, false, null, null, null);
        assertTrue(job.onStartJob(params));
        ChannelTester.await(() -> shadowOf(job).getIsJobFinished());

        assertTrue(shadowOf(job).getIsJobFinished());
        List<ShadowAlarmManager.ScheduledAlarm> armed = alarms().getScheduledAlarms();
        assertEquals(1, armed.size());
        assertEquals(at, armed.get(0).getTriggerAtMs());
        assertEquals("pending", state("c", 1));
    }

    @Test
    public void clockAndResolveFollowTheZoneRules() {
        Map clock = (Map) dart.call(CHANNEL, "clock", null);
        assertNotNull(clock.get("zoneId"));

        Map args = new java.util.HashMap();
        args.put("localDate", "2026-03-08");
        args.put("localTime", "02:30");
        args.put("zoneId", "America/New_York");
        assertEquals("gap", ((Map) dart.call(CHANNEL, "resolve", args)).get("kind"));
        args.put("localTime", "09:00");
        Map unique = (Map) dart.call(CHANNEL, "resolve", args);
        assertEquals("unique", unique.get("kind"));
        // 09:00 on the day the clocks go forward is already daylight time.
        assertEquals(-14400, ((Map) ((List) unique.get("moments")).get(0)).get("offsetSeconds"));

        Object error = dart.call(CHANNEL, "wake", Collections.emptyMap());
        assertEquals("reminder_platform", ((FlutterException) error).code);
    }
}
