package io.github.taldafen.dsh_app.phone.background;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Binder;
import android.os.Parcel;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.internal.bytecode.ClassDetails;
import org.robolectric.internal.bytecode.ClassInstrumentor;
import org.robolectric.internal.bytecode.ClassNodeProvider;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowParcel;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import io.github.taldafen.dsh_app.update.privileged.SelfUpdateHost;

/**
 * The Android runtime of the app_process stand-in (stubs/bin/app_process): a process of its own
 * whose Android is Robolectric. It runs the main class named first in its arguments as the user
 * $DEVICE_UID, as a device's app_process runs a privileged helper: no app is started, the system
 * context comes from ActivityThread.systemMain(), and Process.killProcess of itself ends it.
 * Like a device's boot image, the framework's classes are prepared once (here: instrumented, kept
 * in the directory of the property device.image) so that a process starts within the device's time;
 * for the same reason its application is made only once something asks for a context (a device's
 * app_process makes none).
 * Binder calls that reach this process carry their caller's identity (Binder.restoreCallingIdentity)
 * and its file descriptors, as the binder driver hands them over. $DEVICE_PACKAGE, when set, is what
 * the device's package manager holds for a package (see rikka.shizuku.server.UserServiceProcess);
 * the host fixes of SelfUpdateHost (descriptor stat, archive signers, descriptors in parcels) apply here too.
 */
@RunWith(DeviceAppProcess.Runtime.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(application = Application.class,
        shadows = {DeviceAppProcess.SystemThread.class, DeviceAppProcess.Kill.class, DeviceAppProcess.Ipc.class,
                DeviceAppProcess.Descriptors.class, SelfUpdateHost.DescriptorLinux.class, SelfUpdateHost.SignedArchives.class,
                SelfUpdateHost.ParcelledDescriptors.class})
public class DeviceAppProcess {
    private static final String COMMAND = "device.app_process.command";
    private static boolean booted;

    public static void main(String[] args) {
        // The test below runs in Robolectric's class loader: the command goes to it as a property.
        System.setProperty(COMMAND, String.join("\0", args));
        org.junit.runner.Result result = new JUnitCore().run(DeviceAppProcess.class);
        // What failed goes to stderr, as a device's app_process reports an uncaught exception.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Throwable {
        String uid = System.getenv("DEVICE_UID");
        if (uid != null) ShadowProcess.setUid(Integer.parseInt(uid));
        String installed = System.getenv("DEVICE_PACKAGE");
        if (installed != null) install(installed.split(" ", -1));
        String[] command = System.getProperty(COMMAND).split("\0", -1);
        String[] rest = java.util.Arrays.copyOfRange(command, 1, command.length);
        try {
            Class.forName(command[0]).getMethod("main", String[].class).invoke(null, (Object) rest);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The device's package manager's record of a package: its uid, version code and signatures. */
    @SuppressWarnings("deprecation")
    private static void install(String[] record) {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = Shadows.shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(record[0]);
        int uid = Integer.parseInt(record[1]);
        info.applicationInfo.uid = uid;
        if (record[0].equals(context.getPackageName())) context.getApplicationInfo().uid = uid;
        info.setLongVersionCode(Long.parseLong(record[2]));
        info.signatures = record[3].isEmpty() ? null
                : java.util.Arrays.stream(record[3].split(",")).map(Signature::new).toArray(Signature[]::new);
    }

    /**
     * The device the app's privileged helpers start on: its /system/bin is stubs/bin (found on PATH),
     * whose app_process runs a helper in a process of its own, and the app's APK names the classes of
     * this process (the app's and its Android's); a process of the device finds the device's own paths
     * (/system/bin/cmd, /data/local/tmp) on this machine. The device has booted once it returns, and
     * the app's process starts anew on it: its process-wide controls are made again.
     */
    public static void install(Context context) throws Exception {
        java.lang.reflect.Field control = BackgroundControl.class.getDeclaredField("instance");
        control.setAccessible(true);
        control.set(null, null);
        unnamed.PhoneControl.instance = null;
        String systemBin = null;
        for (String dir : System.getenv("PATH").split(File.pathSeparator)) {
            if (new File(dir, "app_process").canExecute()) {
                systemBin = dir;
                break;
            }
        }
        System.setProperty("adbd.system.bin", systemBin);
        File tmp = new File("/data/local/tmp");
        if (tmp.mkdirs()) tmp.setWritable(true, false);
        Path cmd = Paths.get("/system/bin/cmd");
        Path stub = Paths.get(systemBin, "cmd");
        if (!Files.exists(cmd) || Files.mismatch(cmd, stub) >= 0) {
            Files.createDirectories(cmd.getParent());
            Files.copy(stub, cmd, StandardCopyOption.REPLACE_EXISTING);
            cmd.toFile().setExecutable(true, false);
        }
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        java.util.jar.Manifest manifest = new java.util.jar.Manifest();
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.MANIFEST_VERSION, "1.0");
        StringBuilder classPath = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.append(new File(entry).toURI()).append(' ');
        }
        manifest.getMainAttributes().put(java.util.jar.Attributes.Name.CLASS_PATH, classPath.toString().trim());
        new java.util.jar.JarOutputStream(new FileOutputStream(apk), manifest).close();
        context.getApplicationInfo().sourceDir = apk.getPath();
        boot(systemBin, apk);
    }

    /** The first start of a device prepares its boot image; later starts use it. */
    private static synchronized void boot(String systemBin, File apk) throws IOException, InterruptedException {
        if (booted) return;
        ProcessBuilder start = new ProcessBuilder(new File(systemBin, "app_process").getPath(), "/system/bin", Booted.class.getName());
        start.environment().put("CLASSPATH", apk.getPath());
        start.redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.DISCARD);
        Process process = start.start();
        if (!process.waitFor(120, TimeUnit.SECONDS)) process.destroyForcibly();
        booted = process.exitValue() == 0;
    }

    /** What the boot runs: nothing but the runtime's start. */
    public static final class Booted {
        public static void main(String[] args) {
        }
    }

    /** Robolectric with the device's boot image: a framework class is instrumented once, then read back. */
    public static class Runtime extends RobolectricTestRunner {
        public Runtime(Class<?> type) throws InitializationError {
            super(type, defaultInjector().bind(ClassInstrumentor.class, new Image()).build());
        }
    }

    static class Image extends ClassInstrumentor {
        private final Path dir = Paths.get(System.getProperty("device.image", System.getProperty("java.io.tmpdir") + "/device-image"),
                Paths.get(ClassInstrumentor.class.getProtectionDomain().getCodeSource().getLocation().getPath()).getFileName().toString());

        @Override
        public byte[] instrument(ClassDetails details, InstrumentationConfiguration config, ClassNodeProvider classes) {
            Path file = dir.resolve(details.getName() + ".class");
            try {
                return Files.readAllBytes(file);
            } catch (IOException notYet) {
                byte[] bytes = super.instrument(details, config, classes);
                try {
                    Files.createDirectories(dir);
                    Path part = Files.createTempFile(dir, details.getName(), ".part");
                    Files.write(part, bytes);
                    Files.move(part, file, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException ignored) {
                    // Not kept: the next process instruments it again.
                }
                return bytes;
            }
        }
    }

    /** The system process's thread: here the one Robolectric made for this process. */
    @Implements(value = ActivityThread.class, isInAndroidSdk = false)
    public static class SystemThread extends ShadowActivityThread {
        @Implementation
        protected static ActivityThread systemMain() {
            // The system knows the device's packages, the app's among them: they come with the application.
            RuntimeEnvironment.getApplication();
            return (ActivityThread) RuntimeEnvironment.getActivityThread();
        }
    }

    /** Killing its own pid ends the process, as on a device. */
    @Implements(android.os.Process.class)
    public static class Kill extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            if (pid == android.os.Process.myPid()) java.lang.Runtime.getRuntime().halt(0);
        }
    }

    /** The calling identity of a binder thread: uid in the high half of the token, pid in the low. */
    @Implements(Binder.class)
    public static class Ipc extends ShadowBinder {
        @Implementation
        protected static long clearCallingIdentity() {
            long token = ((long) Binder.getCallingUid() << 32) | (Binder.getCallingPid() & 0xffffffffL);
            restoreCallingIdentity(((long) android.os.Process.myUid() << 32) | (android.os.Process.myPid() & 0xffffffffL));
            return token;
        }

        @Implementation
        protected static void restoreCallingIdentity(long token) {
            setCallingIdentityForCurrentThread(CallingIdentity.newBuilder()
                    .setUid((int) (token >> 32)).setPid((int) token).build());
        }
    }

    /**
     * A descriptor that came in a binder call from another process is opened here as the same open
     * file (its caller's /proc/PID/fd/N), as the binder driver installs it in the receiving process.
     */
    @Implements(Parcel.class)
    public static class Descriptors extends ShadowParcel {
        @Implementation
        protected static FileDescriptor nativeReadFileDescriptor(long nativePtr) {
            int fd = nativeReadInt(nativePtr);
            int pid = Binder.getCallingPid();
            if (pid == android.os.Process.myPid() || pid == ProcessHandle.current().pid()) {
                return ReflectionHelpers.callConstructor(FileDescriptor.class, ReflectionHelpers.ClassParameter.from(int.class, fd));
            }
            Path open = Paths.get("/proc/" + pid + "/fd/" + fd);
            try {
                Set<PosixFilePermission> mode = Files.getPosixFilePermissions(open, LinkOption.NOFOLLOW_LINKS);
                boolean read = mode.contains(PosixFilePermission.OWNER_READ);
                boolean write = mode.contains(PosixFilePermission.OWNER_WRITE);
                if (read && write) return new RandomAccessFile(open.toFile(), "rw").getFD();
                if (write) return new FileOutputStream(open.toFile(), true).getFD();
                return new FileInputStream(open.toFile()).getFD();
            } catch (IOException e) {
                throw new IllegalStateException("descriptor " + fd + " of process " + pid + " is gone", e);
            }
        }
    }
}
