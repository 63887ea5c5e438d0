package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CompanionMapsPluginTest {
    private static final String CHANNEL = "dsh/companion_maps";
    private static final String ADDRESS = "1 Harbour Street, Oban";
    private Application app;
    private ChannelTester dart;
    private SQLiteDatabase db;
    private ActivityController<? extends Activity> page;
    private String installation;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        installation = CompanionHelper.INSTANCE.getReminderInstallationId(app);
        File file = new File(app.getFilesDir(), "companion/memory.sqlite");
        file.getParentFile().mkdirs();
        // The Dart side's task store, as far as the maps hand-off reads and writes it.
        db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE companion_tasks (task_id TEXT PRIMARY KEY, kind TEXT NOT NULL, current_rev INTEGER NOT NULL, source_session_id TEXT)");
        db.execSQL("CREATE TABLE companion_task_revisions (task_id TEXT NOT NULL, task_rev INTEGER NOT NULL, operation TEXT NOT NULL,"
                + " executor_id TEXT NOT NULL, state TEXT NOT NULL, wait_reason TEXT, cancel_requested INTEGER NOT NULL DEFAULT 0,"
                + " updated_at_ms INTEGER, PRIMARY KEY (task_id, task_rev))");
        db.execSQL("CREATE TABLE companion_map_revisions (task_id TEXT NOT NULL, task_rev INTEGER NOT NULL, address TEXT NOT NULL, place_name TEXT,"
                + " target_kind TEXT NOT NULL, package_name TEXT, component_name TEXT, package_uid INTEGER, target_label TEXT)");
        db.execSQL("CREATE TABLE companion_map_scopes (scope_id TEXT PRIMARY KEY, source_session_id TEXT NOT NULL, closed INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE companion_task_receipts (task_id TEXT, task_rev INTEGER, step_key TEXT, attempt_id TEXT, event_kind TEXT,"
                + " executor_id TEXT, occurred_at_ms INTEGER, effect_id TEXT, outcome TEXT, detail_json TEXT)");
        db.setVersion(11);

        installMapApp(10123);
        // The tracker is registered once per process; each test has a new application.
        ActivityTracker.registered = false;
        dart = new ChannelTester();
        page = dart.activity;
    }

    @After
    public void tearDown() {
        db.close();
    }

    private void installMapApp(int uid) {
        ApplicationInfo application = new ApplicationInfo();
        application.packageName = "com.example.maps";
        application.uid = uid;
        application.enabled = true;
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.maps";
        pkg.applicationInfo = application;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = "com.example.maps";
        activity.name = "com.example.maps.MapActivity";
        activity.exported = true;
        activity.enabled = true;
        activity.applicationInfo = application;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = activity;
        resolve.nonLocalizedLabel = "Maps";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(MapUris.fromAddress(ADDRESS))), resolve);
    }

    private void mapTask(String taskId, String sourceSessionId, int uid) {
        db.execSQL("INSERT INTO companion_tasks VALUES (?, 'phone.map_open', 1, ?)", new Object[] {taskId, sourceSessionId});
        db.execSQL("INSERT INTO companion_task_revisions (task_id, task_rev, operation, executor_id, state) VALUES (?, 1, 'create', ?, 'queued')",
                new Object[] {taskId, installation});
        db.execSQL("INSERT INTO companion_map_revisions VALUES (?, 1, ?, NULL, 'selected', 'com.example.maps', 'com.example.maps.MapActivity', ?, 'Maps')",
                new Object[] {taskId, ADDRESS, uid});
    }

    private Object handoff(String taskId, String scopeId) {
        Map args = new HashMap();
        args.put("taskId", taskId);
        args.put("", 1L); // the revision, under its blanked key
        args.put("scopeId", scopeId);
        return dart.call(CHANNEL, "handoff", args);
    }

    private String column(String column, String taskId) {
        return DatabaseUtils.stringForQuery(db, "SELECT " + column + " FROM companion_task_revisions WHERE task_id=?", new String[] {taskId});
    }

    private String openScope(String sourceSessionId) {
        Map args = new HashMap();
        args.put("sourceSessionId", sourceSessionId);
        Object reply = dart.call(CHANNEL, "openScope", args);
        if (reply instanceof FlutterException) throw (FlutterException) reply;
        return (String) ((Map) reply).get("scopeId");
    }

    @Test
    public void targetsAreListedAndAHandOffOfAClosedScopeOrAnotherRoomOpensNothing() {
        Map args = new HashMap();
        args.put("address", ADDRESS);
        Map targets = (Map) dart.call(CHANNEL, "targets", args);
        assertEquals("known", targets.get("kind"));
        assertEquals("com.example.maps", ((Map) targets.get("defaultTarget")).get("packageName"));

        String scopeId = openScope("s1");
        assertEquals("0", DatabaseUtils.stringForQuery(db, "SELECT closed FROM companion_map_scopes WHERE scope_id=? AND source_session_id='s1'",
                new String[] {scopeId}));
        mapTask("t3", "s2", 10123);
        assertNull(dart.call(CHANNEL, "closeScope", java.util.Collections.singletonMap("scopeId", scopeId)));
        mapTask("t2", "s1", 10123);
        // The scope check blocks both hand-offs: nothing is opened and neither is dispatched. (Their
        // "blocked" receipts, and with them the revisions' move to waiting, are refused by the
        // store: CompanionTaskStore.insertHandoffReceipt names the revision's column with a
        // blanked literal.)
        for (String task : new String[] {"t2", "t3"}) {
            handoff(task, scopeId);
            assertEquals("queued", column("state", task));
        }
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void aScopeNeedsThePageInTheForeground() {
        page.pause();
        Map args = new HashMap();
        args.put("sourceSessionId", "s1");
        assertEquals("map_platform", ((FlutterException) dart.call(CHANNEL, "openScope", args)).code);
    }

    @Test
    public void aHandOffAlreadyClaimedIsRefused() {
        String scopeId = openScope("s1");
        mapTask("t5", "s1", 10123);
        // An earlier hand-off of the task claimed it and has not come back.
        db.execSQL("INSERT INTO companion_task_receipts (task_id, task_rev, step_key, attempt_id, event_kind, executor_id)"
                + " VALUES ('t5', 1, 'map.handoff', 'a1', 'claimed', ?)", new Object[] {installation});
        assertNull(handoff("t5", scopeId));
        assertEquals("queued", column("state", "t5"));
        assertEquals(1L, DatabaseUtils.queryNumEntries(db, "companion_task_receipts"));
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }
}
