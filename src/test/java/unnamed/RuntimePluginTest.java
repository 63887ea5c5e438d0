package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The runtime plug-in (dsh/runtime, dsh/runtime/events) driven through MainActivity's engine,
 * with DshService getting the intents the plug-in sends. The runtime is the one the build packs
 * into the app's assets (runtime/manifest.json and runtime/rootfs.tar.xz, holding the runtime
 * stand-in stubs/runtime/dsh).
 */
@RunWith(RobolectricTestRunner.class)
public class RuntimePluginTest {
    private Application app;
    private ChannelTester dart;
    private final List<Map> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DshRuntime.instance = null;
        BackgroundProtection.instance = null;
        // Android always gives the app a native library directory; the launch command may name it.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getAbsolutePath();
    }

    @After
    public void tearDown() throws Exception {
        DshRuntime runtime = DshRuntime.instance;
        RuntimeLauncher launcher = runtime != null ? runtime.launcher : null;
        if (launcher != null && launcher.process != null) {
            launcher.process.destroyForcibly().waitFor();
            // The runtime takes the exit on a thread of its own (onExit drops its launcher, under its
            // lock); until it has, it would make itself the runtime of the next test, for these files.
            waitFor(() -> {
                synchronized (runtime) {
                    return runtime.launcher == null;
                }
            });
        }
        // The next test starts from a fresh engine and runtime, as a new process would.
        FlutterEngineCache.getInstance().put("dsh-main", null);
        DshRuntime.instance = null;
        BackgroundProtection.instance = null;
    }

    /** B1: install unpacks the runtime, start runs it until it listens, status shows it, stop ends it. */
    @Test
    public void installStartStatusAndStopRunTheRuntime() throws Exception {
        start();
        assertEquals("notInstalled", status().get("phase"));

        assertNull(dart.call("dsh/runtime", "install", null));
        Intent install = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.INSTALL", install.getAction());
        assertFalse(install.getBooleanExtra("upgrade", true));
        Intent installDone = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.INSTALL_DONE", installDone.getAction());
        assertTrue(installDone.getBooleanExtra("ok", false));
        Map installed = status();
        assertEquals("installed", installed.get("phase"));
        assertEquals(shippedManifest().getString("version"), installed.get("installedVersion"));
        assertTrue(new File(app.getFilesDir(), "runtime/rootfs/usr/local/bin/dsh").canExecute());
        Map progress = lastEvent("progress");
        assertEquals(progress.get("total"), progress.get("done"));

        assertNull(dart.call("dsh/runtime", "start", Map.of()));
        Intent startIntent = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.START", startIntent.getAction());
        ServiceController<DshService> service = Robolectric.buildService(DshService.class, startIntent).create().startCommand(0, 1);
        waitFor(() -> !"starting".equals(status().get("phase")));
        Map running = status();
        assertEquals("running", running.get("phase"));
        assertEquals(3080, shadowOf(service.get()).getLastForegroundNotificationId());
        String baseUrl = (String) running.get("baseUrl");
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/api/health?token=" + running.get("token")).openConnection();
        assertEquals(200, connection.getResponseCode());
        File pidFile = new File(app.getFilesDir(), "runtime/rootfs/tmp/dsh-web.pid");
        assertTrue(pidFile.isFile());
        // The runtime's managed skill queue writes a skill into the runtime's home for this launch.
        File rootfs = new File(app.getFilesDir(), "runtime/rootfs");
        String skill = "---\nname: send-note\n# dsh-go:managed\n---\nOpen Notes.\n";
        Map managed = (Map) dart.call("dsh/runtime", "installManagedSkill", Map.of("requestId", "r1",
                "expectedRoot", rootfs.getCanonicalPath(), "expectedToken", running.get("token"),
                "expectedGeneration", running.get("managedSkillGeneration"), "name", "send-note", "files", Map.of("SKILL.md", skill)));
        assertEquals("installed", managed.get("result"));
        assertEquals(true, managed.get("current"));
        assertEquals(skill, Files.readString(new File(rootfs, "root/.dsh/skills/send-note/SKILL.md").toPath()));

        assertNull(dart.call("dsh/runtime", "stop", null));
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("io.github.taldafen.dsh_app.STOP", stop.getAction());
        service.withIntent(stop).startCommand(0, 2);
        waitFor(() -> "installed".equals(status().get("phase")));
        assertFalse(DshService.isRunning);
        waitFor(() -> !pidFile.exists());
        assertFalse(pidFile.exists());
        List logs = (List) dart.call("dsh/runtime", "getLogs", Map.of("lines", 50));
        assertTrue(logs.stream().anyMatch(line -> ((String) line).endsWith("[dsh-app] DSH exited with code 143")));
        waitFor(() -> lastEvent("log") != null && ((String) lastEvent("log").get("line")).endsWith("[dsh-app] DSH exited with code 143"));
        assertTrue(events.stream().anyMatch(event -> "log".equals(event.get("type"))
                && ((String) event.get("line")).endsWith("[dsh-app] DSH is listening at " + baseUrl)));
        List<Object> phases = new ArrayList<>();
        for (Map event : events) {
            Object phase = "status".equals(event.get("type")) ? ((Map) event.get("status")).get("phase") : null;
            if (phase != null && !phase.equals(phases.isEmpty() ? null : phases.get(phases.size() - 1))) {
                phases.add(phase);
            }
        }
        assertEquals(List.of("notInstalled", "installing", "installed", "starting", "running", "stopping", "installed"), phases);
    }

    /** B1 settings and rules: a launch method the runtime can't honour, a bad switch value, the switches, a start before install. */
    @Test
    public void lifecycleCallsRefuseWhatTheRuntimeCannotDo() throws Exception {
        start();
        FlutterException direct = (FlutterException) dart.call("dsh/runtime", "setDirectEngine", Map.of("enabled", true));
        assertEquals("launch_method_unavailable", direct.code);
        assertEquals("this bundled runtime does not support direct launch", direct.getMessage());
        assertEquals("workspace_recovery_invalid", ((FlutterException) dart.call("dsh/runtime", "setWorkspaceRecovery", Map.of("enabled", "yes"))).code);
        assertNull(dart.call("dsh/runtime", "setAutoSafe", Map.of("enabled", false)));
        assertEquals(false, status().get("autoSafe"));
        assertNull(dart.call("dsh/runtime", "setWorkspaceRecovery", Map.of("enabled", true)));
        assertEquals(true, status().get("workspaceRecovery"));

        assertNull(dart.call("dsh/runtime", "start", Map.of()));
        Robolectric.buildService(DshService.class, startedService("START")).create().startCommand(0, 1);
        Map refused = status();
        assertEquals("error", refused.get("phase"));
        assertEquals("runtime not installed", refused.get("error"));
    }

    /**
     * B2: a runtime that fails to start (its program gone from the installed rootfs) is recorded
     * with its output; the safe preflight finds the risky config the user put in, moveAside moves
     * it, the logs, snapshots and published diagnostics tell what happened, and reset (B1) clears
     * the install and the failure history.
     */
    @Test
    public void failedStartIsRecordedAndTheSuspectConfigMovedAside() throws Exception {
        start();
        assertNull(dart.call("dsh/runtime", "setAutoSafe", Map.of("enabled", false)));
        assertNull(dart.call("dsh/runtime", "install", null));
        File rootfs = new File(app.getFilesDir(), "runtime/rootfs");
        Files.writeString(new File(rootfs, "root/.dsh/.env").toPath(), "NODE_OPTIONS=--require /root/hook.js\n");
        File program = new File(rootfs, "usr/local/bin/dsh");
        assertTrue(program.delete());
        startRuntime();
        Map failed = status();
        assertEquals("error", failed.get("phase"));
        assertEquals("DSH exited unexpectedly (code 1)", failed.get("error"));
        assertEquals(1, failed.get("strikes"));
        assertEquals(1, ((Map) failed.get("failure")).get("exitCode"));
        assertTrue(((String) dart.call("dsh/runtime", "failureLog", null)).contains("file not found: " + program.getCanonicalPath()));
        Map snapshot = (Map) dart.call("dsh/runtime", "getLogSnapshot", Map.of("lines", 2));
        assertEquals(2, ((List) snapshot.get("entries")).size());

        assertEquals(List.of(Map.of("path", "/root/.dsh/.env", "kind", "homeEnv", "detail", "NODE_OPTIONS")),
                dart.call("dsh/runtime", "safePreflight", null));
        Map moved = (Map) ((List) dart.call("dsh/runtime", "moveAside", Map.of("paths", List.of("/root/.dsh/.env")))).get(0);
        assertEquals("/root/.dsh/.env", moved.get("from"));
        assertFalse(new File(rootfs, "root/.dsh/.env").exists());
        assertTrue(new File(rootfs, (String) moved.get("to")).isFile());
        assertEquals(false, ((Map) dart.call("dsh/runtime", "lastKnownGood", null)).get("available"));
        assertEquals("restore_failed", ((FlutterException) dart.call("dsh/runtime", "restoreLastKnownGood", null)).code);
        assertNull(dart.call("dsh/runtime", "clearFailure", null));
        assertNull(status().get("failure"));
        assertEquals(1, ((Map) status().get("mainFailure")).get("exitCode"));

        Map published = (Map) dart.call("dsh/runtime", "publishDiagnostics", Map.of("markdown", "# Diagnostics\n", "manual", true));
        assertEquals(new File(rootfs, "root/.dsh/dsh-app/diagnostics-manual.md").getAbsolutePath(), published.get("path"));
        assertEquals(14L, published.get("bytes"));
        assertNull(dart.call("dsh/runtime", "publishDiagnostics", Map.of("markdown", "x".repeat(262145))));

        assertNull(dart.call("dsh/runtime", "reset", Map.of("keep", List.of())));
        Map reset = status();
        assertEquals("notInstalled", reset.get("phase"));
        assertEquals(0, reset.get("strikes"));
        assertNull(reset.get("mainFailure"));
        assertFalse(rootfs.exists());
    }

    /** B2: a run that stays up two minutes becomes the last known good plugin set; a later change of the settings layer shows against it. */
    @Test
    public void healthyRunBecomesTheLastKnownGood() throws Exception {
        start();
        assertNull(dart.call("dsh/runtime", "install", null));
        ServiceController<DshService> service = startRuntime();
        assertEquals("running", status().get("phase"));
        // The check is posted on the main looper two minutes ahead once the runtime listens,
        // which may come just after the phase shows running: wait for it, then let the time pass.
        waitFor(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 120000);
        ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
        waitFor(() -> new File(app.getFilesDir(), "runtime/lkg/lkg.json").isFile());
        assertNull(status().get("healthyAt"));
        assertNull(dart.call("dsh/runtime", "stop", null));
        service.withIntent(startedService("STOP")).startCommand(0, 2);
        waitFor(() -> "installed".equals(status().get("phase")));

        File patch = new File(app.getFilesDir(), "runtime/rootfs/root/.dsh/profiles/web/cordis.patch.yml");
        Files.writeString(patch.toPath(), "plugins: [broken]\n");
        Map lastGood = (Map) dart.call("dsh/runtime", "lastKnownGood", null);
        assertEquals(true, lastGood.get("available"));
        assertEquals(true, lastGood.get("patchChanged"));
        assertEquals(false, lastGood.get("empty"));
    }

    /** B3: battery exemption, metered network, the exemption request, vendor screens and protection switches. */
    @Test
    public void backgroundProtectionAndVendorSettings() {
        start();
        shadowOf(app.getSystemService(android.os.PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(true, dart.call("dsh/runtime", "batteryExempt", null));
        android.net.ConnectivityManager connectivity = app.getSystemService(android.net.ConnectivityManager.class);
        assertEquals(connectivity.isActiveNetworkMetered(), dart.call("dsh/runtime", "networkMetered", null));
        shadowOf(connectivity).setDefaultNetworkActive(false);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(dart.call("dsh/runtime", "networkMetered", null));

        assertEquals(true, dart.call("dsh/runtime", "requestBatteryExempt", null));
        Intent exempt = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, exempt.getAction());
        assertEquals("package:" + app.getPackageName(), exempt.getDataString());

        org.robolectric.shadows.ShadowBuild.setManufacturer("Xiaomi");
        assertEquals("details", dart.call("dsh/runtime", "openVendorSettings", Map.of("switch", "autostart")));
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        android.content.pm.ActivityInfo autostart = new android.content.pm.ActivityInfo();
        autostart.packageName = "com.miui.securitycenter";
        autostart.name = "com.miui.permcenter.autostart.AutoStartManagementActivity";
        autostart.exported = true;
        shadowOf(app.getPackageManager()).addOrUpdateActivity(autostart);
        assertEquals("vendor", dart.call("dsh/runtime", "openVendorSettings", Map.of("switch", "autostart")));
        assertEquals(autostart.name, shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("xiaomi", ((Map) dart.call("dsh/runtime", "backgroundSettings", null)).get("vendor"));

        Map protection = (Map) dart.call("dsh/runtime", "setBackgroundProtection", Map.of("audioEnabled", true));
        assertEquals(true, protection.get("audioEnabled"));
        assertEquals(false, protection.get("locationEnabled"));
        assertTrue(app.getSharedPreferences("dsh_background_protection", 0).getBoolean("audio", false));
        assertEquals(protection, dart.call("dsh/runtime", "backgroundProtection", null));
    }

    /** B4: storage status, the all-files screen, storage requests with no activity to ask from, through the activity's dialog, and already granted. */
    @Test
    public void storageStatusAndAccessRequests() {
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("sdcard");
        android.app.AppOpsManager appOps = app.getSystemService(android.app.AppOpsManager.class);
        appOps.setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        start();
        Map storage = (Map) dart.call("dsh/runtime", "storageStatus", null);
        assertEquals(false, storage.get("granted"));
        assertEquals("/sdcard", storage.get("guestPath"));
        assertEquals(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), storage.get("hostPath"));
        assertEquals(true, dart.call("dsh/runtime", "openAllFilesAccess", null));
        Intent allFiles = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, allFiles.getAction());
        assertEquals("package:" + app.getPackageName(), allFiles.getDataString());

        io.github.taldafen.dsh_app.MainActivity activity = dart.activity.get();
        Object[] reply = dart.send("dsh/runtime", "requestStorage", null);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(List.of(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), List.of(asked));
        assertEquals(ChannelTester.NO_REPLY, reply[0]);
        shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(0x5d5, asked, new int[]{0, 0});
        assertEquals(true, ((Map) ChannelTester.decode(reply)).get("permission"));

        appOps.setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        assertEquals(true, ((Map) dart.call("dsh/runtime", "requestStorage", null)).get("granted"));
        appOps.setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, android.os.Process.myUid(), app.getPackageName(), android.app.AppOpsManager.MODE_IGNORED);
        dart.activity.pause().stop().destroy();
        assertEquals("no_activity", ((FlutterException) dart.call("dsh/runtime", "requestStorage", null)).code);
    }

    /** B5: the channel FlutterEngineHolder registers by hand is answered by the engine's runtime plug-in. */
    @Test
    public void remoteBackgroundChannelIsAnsweredByTheRuntimePlugin() throws Exception {
        start();
        String channel = "io.example.dsh_app/remote_background";
        assertNull(dart.call(channel, "turnRunning", Map.of("running", false)));
        assertTrue(BackgroundProtection.instance.suspended);
        assertEquals(true, ((Map) dart.call(channel, "backgroundProtection", null)).get("supported"));
        assertEquals(status().get("phase"), ((Map) dart.call(channel, "getStatus", null)).get("phase"));
    }

    /** Starts the installed runtime through DshService as the plug-in asks; waits until the launch settles. */
    private ServiceController<DshService> startRuntime() throws Exception {
        assertNull(dart.call("dsh/runtime", "start", Map.of()));
        ServiceController<DshService> service = Robolectric.buildService(DshService.class, startedService("START")).create().startCommand(0, 1);
        waitFor(() -> !"starting".equals(status().get("phase")));
        return service;
    }

    private Intent startedService(String action) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (("io.github.taldafen.dsh_app." + action).equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no " + action + " sent to DshService");
    }

    private void start() {
        dart = new ChannelTester();
        dart.engine.getDartExecutor().getDartMessenger().setMessageHandler("dsh/runtime/events",
                (message, reply) -> events.add((Map) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        dart.call("dsh/runtime/events", "listen", null);
    }

    private Map status() {
        return (Map) dart.call("dsh/runtime", "getStatus", null);
    }

    private Map lastEvent(String type) {
        Map found = null;
        for (Map event : events) {
            if (type.equals(event.get("type"))) {
                found = event;
            }
        }
        return found;
    }

    /** Runs the main looper until cond holds; the runtime's launch (a JVM compiling its source) may take seconds. */
    private static void waitFor(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The runtime manifest the build packed into the app's assets. */
    private JSONObject shippedManifest() throws Exception {
        try (InputStream in = app.getAssets().open("runtime/manifest.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
