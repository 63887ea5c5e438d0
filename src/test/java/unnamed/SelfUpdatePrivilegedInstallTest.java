package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.system.ErrnoException;
import android.system.StructStat;

import io.github.muntashirakon.adb.AbsAdbConnectionManager;
import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.background.AdbKeyStore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowLooper;

/**
 * E3: "installPrivileged" by adb, from the channel call to the package manager's answer on the other
 * side of the stand-in adbd, with APKs built for the purpose (v1-signed, version 2 and version 1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SelfUpdatePrivilegedInstallTest.DescriptorLinux.class, SelfUpdatePrivilegedInstallTest.SignedArchives.class})
public class SelfUpdatePrivilegedInstallTest {
    private static final String CODE = "482913";
    private Application app;
    private ChannelTester dart;
    private SelfUpdatePlugin plugin;
    private LocalAdbd adbd;
    private Object os;

    @Before
    public void setUp() throws Exception {
        // Libcore's Os is made once per sandbox with the shadow of its time: this test's own
        // instance carries the descriptor-aware fstat.
        Field libcoreOs = Class.forName("libcore.io.Libcore").getField("os");
        os = libcoreOs.get(null);
        java.lang.reflect.Constructor<?> linux = Class.forName("libcore.io.Linux").getDeclaredConstructor();
        linux.setAccessible(true);
        libcoreOs.set(null, linux.newInstance());
        app = RuntimeEnvironment.getApplication();
        plugin = new SelfUpdatePlugin();
        dart = new ChannelTester(app, plugin);
        plugin.activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The installed app: version 1, signed with the key the update APKs are signed with.
        PackageInfo own = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        own.setLongVersionCode(1);
        own.signatures = SignedArchives.signers(copy("update-2.apk").getPath());
        // The device's /system/bin: the package manager's cmd and the shell's id.
        File system = Files.createTempDirectory("system-bin").toFile();
        Files.copy(Paths.get("stubs/bin/cmd"), new File(system, "cmd").toPath());
        File id = new File(system, "id");
        Files.write(id.toPath(), "#!/bin/sh\necho 2000\n".getBytes("UTF-8"));
        id.setExecutable(true);
        new File(system, "cmd").setExecutable(true);
        System.setProperty("adbd.system.bin", system.getPath());
        adbd = LocalAdbd.start(CODE);
        pair();
    }

    @After
    public void tearDown() throws Exception {
        adbd.stop();
        System.clearProperty("adbd.system.bin");
        Class.forName("libcore.io.Libcore").getField("os").set(null, os);
    }

    @Test
    public void aNewerBuildIsConfirmedAndInstalledThroughAdb() throws Exception {
        File apk = copy("update-2.apk");
        Object[] reply = dart.send("dsh/update", "installPrivileged", args(apk, 2));
        confirm();
        ChannelTester.await(() -> reply[0] != ChannelTester.NO_REPLY);
        Map<?, ?> receipt = (Map<?, ?>) ChannelTester.decode(reply);
        assertEquals("success", receipt.get("status"));
        assertEquals(true, receipt.get("submitted"));
        assertEquals(false, receipt.get("outcomeUnknown"));
        // Until the new build is seen installed, the recorded install stays open.
        assertEquals("unknown", ((Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null)).get("state"));
    }

    @Test
    public void aBuildThatIsNotNewerIsRefusedBeforeAnythingIsSent() throws Exception {
        File apk = copy("update-1.apk");
        Map<?, ?> receipt = (Map<?, ?>) dart.call("dsh/update", "installPrivileged", args(apk, 1));
        assertEquals("failure", receipt.get("status"));
        assertEquals("notNewer", receipt.get("errorCode"));
        assertEquals(false, receipt.get("submitted"));
        assertEquals("none", ((Map<?, ?>) dart.call("dsh/update", "reconcileSelfUpdate", null)).get("state"));
    }

    /** Clicks the confirmation dialog's positive button once the worker shows it. */
    private static void confirm() {
        ChannelTester.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirmation shown", dialog);
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Map<String, Object> args(File apk, long versionCode) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("path", apk.getPath());
        args.put("sha256", sha256(Files.readAllBytes(apk.toPath())));
        args.put("versionCode", versionCode);
        args.put("backend", "adb");
        args.put("port", adbd.connectPort);
        return args;
    }

    /** Pairs this app with the stand-in adbd as Wireless debugging pairing does. */
    private void pair() throws Exception {
        AdbKeyStore keys = new AdbKeyStore(app);
        AbsAdbConnectionManager manager = new AbsAdbConnectionManager() {
            @Override protected PrivateKey getPrivateKey() { return keys.privateKey(); }
            @Override protected Certificate getCertificate() { return keys.certificate(); }
            @Override protected String getDeviceName() { return "dsh-app"; }
        };
        assertTrue(manager.pair("127.0.0.1", adbd.pairingPort, CODE));
        File home = new File(app.getFilesDir(), "phone-adb");
        assertTrue(new File(home, "adbkey.pk8").isFile());
        new File(home, "paired").createNewFile();
    }

    private File copy(String name) throws Exception {
        File target = new File(app.getCacheDir(), name);
        try (InputStream in = getClass().getResourceAsStream("/self-update/" + name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    private static String sha256(byte[] bytes) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(bytes)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Robolectric's fstat ignores the descriptor; this one stats the file the descriptor has open. */
    @Implements(className = "libcore.io.Linux", isInAndroidSdk = false)
    public static class DescriptorLinux extends ShadowLinux {
        @Implementation
        @Override
        protected StructStat fstat(FileDescriptor descriptor) throws ErrnoException {
            try {
                Field field = FileDescriptor.class.getDeclaredField("fd");
                field.setAccessible(true);
                return stat(Files.readSymbolicLink(Paths.get("/proc/self/fd/" + field.getInt(descriptor))).toString());
            } catch (ReflectiveOperationException | java.io.IOException e) {
                throw new ErrnoException("fstat", android.system.OsConstants.EBADF);
            }
        }
    }

    /**
     * Robolectric parses an archive but can't collect its certificates; this collects a v1-signed
     * APK's signers as the platform does, for GET_SIGNATURES.
     */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class SignedArchives extends ShadowApplicationPackageManager {
        @Implementation
        @Override
        protected PackageInfo getPackageArchiveInfo(String path, int flags) {
            if ((flags & PackageManager.GET_SIGNATURES) == 0) {
                return super.getPackageArchiveInfo(path, flags);
            }
            PackageInfo info = super.getPackageArchiveInfo(path, 0);
            if (info == null) return null;
            try {
                info.signatures = signers(path);
            } catch (Exception e) {
                return null;
            }
            return info;
        }

        static Signature[] signers(String path) throws Exception {
            try (JarFile jar = new JarFile(path, true)) {
                JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
                try (InputStream in = jar.getInputStream(entry)) {
                    in.readAllBytes();
                }
                Certificate[] certificates = entry.getCertificates();
                Signature[] signatures = new Signature[certificates.length];
                for (int i = 0; i < certificates.length; i++) {
                    signatures[i] = new Signature(certificates[i].getEncoded());
                }
                return signatures;
            }
        }
    }
}
