package io.github.taldafen.dsh_app.update.privileged;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.system.StructStat;

import io.github.muntashirakon.adb.AbsAdbConnectionManager;
import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.phone.background.AdbKeyStore;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLinux;

/**
 * The device side of a privileged self-update in tests: the installed app (version 1, signed with the
 * key of the APKs in resources/self-update), a paired Wireless-debugging adbd whose /system/bin holds
 * the package manager's cmd (stubs/bin/cmd) and an id that answers the shell uid, and two host fixes
 * for Robolectric (descriptor stat, archive signers). Use with
 * {@code @Config(shadows = {SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class})}.
 */
public final class SelfUpdateHost {
    private static final String CODE = "482913";
    public final LocalAdbd adbd;
    private final Object os;

    public SelfUpdateHost(Context context) throws Exception {
        // Libcore's Os is made once per sandbox with the shadow of its time: a new one carries the
        // descriptor-aware fstat.
        Field libcoreOs = Class.forName("libcore.io.Libcore").getField("os");
        os = libcoreOs.get(null);
        Constructor<?> linux = Class.forName("libcore.io.Linux").getDeclaredConstructor();
        linux.setAccessible(true);
        libcoreOs.set(null, linux.newInstance());

        PackageInfo own = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        own.setLongVersionCode(1);
        own.signatures = SignedArchives.signers(apk(context, "update-2.apk").getPath());

        File system = Files.createTempDirectory("system-bin").toFile();
        File cmd = new File(system, "cmd");
        Files.copy(Paths.get("stubs/bin/cmd"), cmd.toPath());
        cmd.setExecutable(true);
        File id = new File(system, "id");
        Files.write(id.toPath(), "#!/bin/sh\necho 2000\n".getBytes("UTF-8"));
        id.setExecutable(true);
        System.setProperty("adbd.system.bin", system.getPath());

        adbd = LocalAdbd.start(CODE);
        AdbKeyStore keys = new AdbKeyStore(context);
        AbsAdbConnectionManager manager = new AbsAdbConnectionManager() {
            @Override protected PrivateKey getPrivateKey() { return keys.privateKey(); }
            @Override protected Certificate getCertificate() { return keys.certificate(); }
            @Override protected String getDeviceName() { return "dsh-app"; }
        };
        assertTrue(manager.pair("127.0.0.1", adbd.pairingPort, CODE));
        new File(new File(context.getFilesDir(), "phone-adb"), "paired").createNewFile();
    }

    public void close() throws Exception {
        adbd.stop();
        System.clearProperty("adbd.system.bin");
        Class.forName("libcore.io.Libcore").getField("os").set(null, os);
    }

    /** Copies an APK of resources/self-update into the cache directory, where updates are taken from. */
    public static File apk(Context context, String name) throws IOException {
        File target = new File(context.getCacheDir(), name);
        try (InputStream in = SelfUpdateHost.class.getResourceAsStream("/self-update/" + name)) {
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return target;
    }

    public static String sha256(File file) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(file.toPath()))) {
            hex.append(String.format("%02x", b));
        }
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
            } catch (ReflectiveOperationException | IOException e) {
                throw new ErrnoException("fstat", OsConstants.EBADF);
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
