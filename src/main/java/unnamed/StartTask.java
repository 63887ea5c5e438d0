package unnamed;

import android.os.Environment;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Starts the runtime process for one launch generation on the runtime executor: builds the
 * launcher, picks the launch method from the stored engine choices and the safe-mode decision,
 * binds the phone's storage when the launch asked for it, and launches. A failure before the
 * process runs puts the runtime in ERROR with the reason.
 */
public final class StartTask implements Runnable {
    public final DshRuntime runtime;
    public final boolean safeMode;
    public final int generation;

    public StartTask(DshRuntime runtime, boolean safeMode, int generation) {
        this.runtime = runtime;
        this.safeMode = safeMode;
        this.generation = generation;
    }

    @Override
    public final void run() {
        DshRuntime rt = runtime;
        RuntimeLauncher launcher;
        synchronized (rt) {
            // A stop or a newer start since this task was queued wins.
            if (generation != rt.launchGeneration || rt.stopRequested || rt.stopAtGeneration >= generation
                    || rt.launcher != null || rt.phase != PluginState.STARTING) {
                return;
            }
            launcher = new RuntimeLauncher(rt.context, rt.runtimeConfig(), rt.runtimeInstall().rootfsDir, rt);
            rt.launcher = launcher;
            rt.launchInfo = launcher.launchState;
        }
        try {
            EngineState direct = rt.directEngineState();
            EngineState tawc = rt.tawcEngineState();
            boolean directOn = Boolean.TRUE.equals(direct.preference) && direct.available;
            boolean directFailed = direct.failedRuntime != null && direct.failedRuntime.equals(direct.runtimeVersion);
            boolean tawcOn = Boolean.TRUE.equals(tawc.preference) && tawc.available;
            boolean tawcFailed = tawc.failedRuntime != null && tawc.failedRuntime.equals(tawc.runtimeVersion);
            // The phone's shared storage appears in the guest as /sdcard when the launch asked for
            // it and the app may read it.
            boolean phoneStorage = rt.recoverOnExit && StorageAccess.hasAllFilesAccess(rt.context);
            ArrayList storageBinds = new ArrayList();
            if (phoneStorage) {
                storageBinds.add(Environment.getExternalStorageDirectory().getAbsolutePath() + ":/sdcard");
            }
            rt.startClock.prepareEndTime = SystemClock.elapsedRealtime();
            // The runtime reaches the phone tools through the phone tool server, started afresh
            // (a new token) for each launch, on loopback TCP.
            LinkedHashMap env = new LinkedHashMap(rt.launchEnv);
            PhoneEndpoint phone = PhoneControl.Companion.get(rt.context).bridge.start(true);
            env.put("DSH_APP_PHONE_PORT", String.valueOf(phone.tcpPort));
            env.put("DSH_APP_PHONE_TOKEN", phone.token);
            launcher.launch(env, storageBinds, safeMode, true, directOn, directFailed,
                    true, true, true, tawcOn, tawcFailed, new AgentsFileWriter(safeMode, rt, phoneStorage, true));
        } catch (Throwable t) {
            String line = "[dsh-app] start failed: " + t.getMessage();
            rt.logLine(line, "system", line);
            synchronized (rt) {
                if (rt.launcher == launcher && launcher.process == null) {
                    rt.launcher = null;
                    rt.error = "start failed: " + t.getMessage();
                    rt.setPhase(PluginState.ERROR);
                }
            }
        }
    }
}
