package io.github.taldafen.dsh_app.update.privileged;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.system.StructStat;

import io.github.muntashirakon.adb.LocalAdbd;
import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.phone.background.DeviceAppProcess;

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
import java.security.cert.Certificate;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowLinux;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowParcelFileDescriptor;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.MethodCall;
import unnamed.StandardMethodCodec;

/**
 * The device side of a privileged self-update in tests: the installed app (version 1, signed with the
 * key of the APKs in resources/self-update), a Wireless-debugging adbd that the user has paired (or not) with
 * the app (through the app, as a user does) whose /system/bin holds
 * the package manager's cmd (stubs/bin/cmd) and an id that answers the shell uid, and host fixes for
 * Robolectric (descriptor stat, archive signers, descriptors in parcels). Use with
 * {@code @Config(shadows = {SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class})}
 * (and SelfUpdateHost.ParcelledDescriptors where a descriptor goes to another process).
 */
public final class SelfUpdateHost {
    private static final String CODE = "482913";
    public final LocalAdbd adbd;
    private final Object os;

    public SelfUpdateHost(Context context) throws Exception {
        this(context, true);
    }

    /** The device; unless paired, the user has opened the app without pairing it with the device. */
    public SelfUpdateHost(Context context, boolean paired) throws Exception {
        DeviceAppProcess.install(context);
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
        FlutterEngineCache.getInstance().put("dsh-main", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        if (paired) pairThroughTheApp();
    }

    /**
     * The user opens the app and pairs it with the code the device shows: the dsh/phone pairing calls
     * on the engine of the MainActivity the launcher starts.
     */
    private static void pairThroughTheApp() {
        call("dsh/phone", "adbStartPairing", null);
        Map<?, ?> paired = (Map<?, ?>) call("dsh/phone", "adbPair", Map.of("code", CODE));
        assertTrue(String.valueOf(paired), Boolean.TRUE.equals(paired.get("ok")));
    }

    /** A call on the channel of MainActivity's engine, as the Dart side makes it; its reply. */
    static Object call(String channel, String method, Object args) {
        FlutterEngine engine = FlutterEngineCache.getInstance().get("dsh-main");
        Object[] reply = {null};
        engine.getDartExecutor().send(channel,
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), bytes -> reply[0] = bytes);
        long deadline = System.currentTimeMillis() + 20_000;
        while (reply[0] == null && System.currentTimeMillis() < deadline) ShadowLooper.idleMainLooper();
        return StandardMethodCodec.INSTANCE.decodeEnvelope((java.nio.ByteBuffer) reply[0]);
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

    /**
     * Robolectric keeps a ParcelFileDescriptor written to a parcel in this process under an id; this
     * one writes the descriptor itself, as a device does, so a binder call to another process can hand
     * it over, and one read from a parcel is a copy of what that descriptor has open.
     */
    @Implements(ParcelFileDescriptor.class)
    public static class ParcelledDescriptors extends ShadowParcelFileDescriptor {
        static final Parcelable.Creator<ParcelFileDescriptor> CARRIED = new Parcelable.Creator<ParcelFileDescriptor>() {
            @Override
            public ParcelFileDescriptor createFromParcel(Parcel in) {
                in.readInt();
                try {
                    return ParcelFileDescriptor.dup(in.readRawFileDescriptor());
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public ParcelFileDescriptor[] newArray(int size) {
                return new ParcelFileDescriptor[size];
            }
        };

        @Implementation
        protected static void __staticInitializer__() {
            Shadow.directInitialize(ParcelFileDescriptor.class);
            ReflectionHelpers.setStaticField(ParcelFileDescriptor.class, "CREATOR", CARRIED);
        }

        @Implementation
        @Override
        protected void writeToParcel(Parcel out, int flags) {
            // No comm channel, then the descriptor.
            out.writeInt(0);
            out.writeFileDescriptor(getFileDescriptor());
            if ((flags & Parcelable.PARCELABLE_WRITE_RETURN_VALUE) != 0) {
                try {
                    close();
                } catch (IOException ignored) {
                    // Already closed.
                }
            }
        }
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
