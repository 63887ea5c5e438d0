package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.provider.Settings;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import rikka.shizuku.server.ShizukuService;

/** "dsh/update": install status and permission (E1), the system installer (E2), privileged install (E3). */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdatePluginTest {
    private Application app;
    private ChannelTester dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dart = new ChannelTester();
    }

    @Test
    public void infoTellsVersionAndInstallPermissionAndOpensItsSettings() throws Exception {
        PackageInfo own = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        Map<?, ?> info = (Map<?, ?>) dart.call("dsh/update", "info", null);
        assertEquals(own.getLongVersionCode(), ((Number) info.get("versionCode")).longValue());
        assertEquals(false, info.get("canRequestInstalls"));
        assertEquals(app.getApplicationInfo().sourceDir, info.get("apkPath"));

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, dart.call("dsh/update", "canRequestInstalls", null));

        assertEquals(true, dart.call("dsh/update", "openInstallPermission", null));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
    }

    @Test
    public void installCommitsAnInstallerSessionAndRepliesWithItsStatus() throws Exception {
        ShadowBuild.setManufacturer("Google");
        ShadowBuild.setBrand("google");
        File apk = apk(app.getCacheDir(), "update.apk", new byte[] {'P', 'K', 3, 4, 1, 2, 3});
        // Robolectric's installer finishes a committed session at once, with a status broadcast
        // that carries no EXTRA_STATUS: the receiver reads that as STATUS_FAILURE.
        Map<?, ?> status = (Map<?, ?>) dart.call("dsh/update", "install", Map.of("path", apk.getPath()));
        assertEquals("failure", status.get("status"));
        assertEquals("no_file", ((FlutterException) dart.call("dsh/update", "install", Map.of("path", "/nowhere.apk"))).code);
    }

    @Test
    public void installStatusReceiverNamesTheOutcomeAndOpensTheConfirmation() {
        SelfUpdatePlugin plugin = (SelfUpdatePlugin) dart.engine.getPlugins().get(SelfUpdatePlugin.class);
        InterceptPredicate confirm = new InterceptPredicate(1, plugin, SelfUpdatePlugin.class, "showConfirm", "showConfirm(Landroid/content/Intent;)Z", 0, 1);
        String[][] cases = {
            {"0", null, "success"},
            {"1", "INSTALL_FAILED_VERSION_DOWNGRADE: older", "downgrade"},
            {"7", "INSTALL_FAILED_UPDATE_INCOMPATIBLE: other", "signature"},
            {"3", null, "aborted"},
            {"6", null, "storage"},
        };
        for (String[] c : cases) {
            Object[] reply = new Object[1];
            PackageInstallReceiver receiver = new PackageInstallReceiver(plugin.installer, confirm,
                    new DispatchLambda2(plugin, new BooleanHolder(), replyTo(reply), 21), 7);
            receiver.onReceive(app, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, Integer.parseInt(c[0]))
                    .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, c[1]));
            ChannelTester.await(() -> reply[0] != null);
            assertEquals(c[2], ((Map<?, ?>) reply[0]).get("status"));
        }
        // The installer asks the user first: its confirmation screen is opened and nothing is reported yet.
        Object[] reply = new Object[1];
        Intent confirmation = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        new PackageInstallReceiver(plugin.installer, confirm, new DispatchLambda2(plugin, new BooleanHolder(), replyTo(reply), 21), 7)
                .onReceive(app, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                        .putExtra(Intent.EXTRA_INTENT, confirmation));
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(reply[0]);
    }

    private static ResultCallback5 replyTo(Object[] reply) {
        return new ResultCallback5() {
            @Override public void success(Object result) { reply[0] = result; }
            @Override public void error(String code, String message, Object details) { reply[0] = code; }
            @Override public void notImplemented() { reply[0] = "notImplemented"; }
        };
    }

    @Test
    public void inspectDescribesAnApkAgainstThisApp() throws Exception {
        File apk = apk(app.getCacheDir(), "inspect.apk", new byte[] {1});
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionName = "9.0";
        archive.setLongVersionCode(9);
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);

        Map<?, ?> info = (Map<?, ?>) dart.call("dsh/update", "inspect", Map.of("path", apk.getPath()));
        assertEquals(true, info.get("valid"));
        assertEquals(true, info.get("samePackage"));
        assertEquals(9L, ((Number) info.get("versionCode")).longValue());
        assertNull(info.get("signatureMatches"));

        Object missing = dart.call("dsh/update", "inspect", Map.of("path", new File(app.getCacheDir(), "gone.apk").getPath()));
        assertEquals("no_file", ((FlutterException) missing).code);
    }

    @Test
    public void installPrivilegedRefusesBadArgumentsAndAnApkThatFailsItsChecks() throws Exception {
        byte[] bytes = {'P', 'K', 5, 6, 7, 8};
        File apk = apk(app.getCacheDir(), "privileged.apk", bytes);
        String digest = sha256(bytes);

        assertEquals("invalidArguments", errorCode(request(apk.getPath(), "12", 2, "adb", null)));
        assertEquals("invalidArguments", errorCode(request(apk.getPath(), digest, 2, "shizuku", 5555)));
        Map<?, ?> outside = request(apk(app.getFilesDir(), "elsewhere.apk", bytes).getPath(), digest, 2, "adb", 5555);
        assertEquals("invalidPath", outside.get("errorCode"));
        assertEquals(false, outside.get("submitted"));
        assertEquals("hashMismatch", errorCode(request(apk.getPath(), sha256(new byte[] {1}), 2, "adb", 5555)));
    }

    @Test
    public void privilegedInstallStatusReportsShizukuAndAdbPairing() {
        ShizukuService.start(app).allowPermission(true);
        Map<?, ?> status = (Map<?, ?>) dart.call("dsh/update", "privilegedInstallStatus", null);
        Map<?, ?> shizuku = (Map<?, ?>) status.get("shizuku");
        assertEquals(false, shizuku.get("installed"));
        assertEquals(true, shizuku.get("running"));
        assertEquals(true, shizuku.get("granted"));
        assertEquals(false, status.get("adbPaired"));
        // The launched activity's window has not got the focus: the permission is not requested.
        assertEquals(false, dart.call("dsh/update", "requestUpdateShizukuPermission", null));
    }

    private Map<?, ?> request(String path, String sha256, long versionCode, String backend, Integer port) {
        Map<String, Object> args = new HashMap<>();
        args.put("path", path);
        args.put("sha256", sha256);
        args.put("versionCode", versionCode);
        args.put("backend", backend);
        if (port != null) args.put("port", port);
        return (Map<?, ?>) dart.call("dsh/update", "installPrivileged", args);
    }

    private static Object errorCode(Map<?, ?> reply) {
        assertEquals("failure", reply.get("status"));
        return reply.get("errorCode");
    }

    private static File apk(File dir, String name, byte[] bytes) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}
