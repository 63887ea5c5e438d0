package io.github.taldafen.dsh_app.phone.background;

import android.app.ActivityThread;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowProcess;

/**
 * The Android runtime of the app_process stand-in (stubs/bin/app_process): a process of its own
 * whose Android is Robolectric. It runs the main class named first in its arguments as the user
 * $DEVICE_UID, as a device's app_process runs a privileged helper: no app is started, the system
 * context comes from ActivityThread.systemMain(), and Process.killProcess of itself ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = {DeviceAppProcess.SystemThread.class, DeviceAppProcess.Kill.class})
public class DeviceAppProcess {
    private static final String COMMAND = "device.app_process.command";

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
        String[] command = System.getProperty(COMMAND).split("\0", -1);
        String[] rest = java.util.Arrays.copyOfRange(command, 1, command.length);
        try {
            Class.forName(command[0]).getMethod("main", String[].class).invoke(null, (Object) rest);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The system process's thread: here the one Robolectric made for this process. */
    @Implements(value = ActivityThread.class, isInAndroidSdk = false)
    public static class SystemThread extends ShadowActivityThread {
        @Implementation
        protected static ActivityThread systemMain() {
            return (ActivityThread) RuntimeEnvironment.getActivityThread();
        }
    }

    /** Killing its own pid ends the process, as on a device. */
    @Implements(android.os.Process.class)
    public static class Kill extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            if (pid == android.os.Process.myPid()) Runtime.getRuntime().halt(0);
        }
    }
}
