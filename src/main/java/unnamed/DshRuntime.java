/*
 * Manages the lifecycle of a runtime process for an Android app. It tracks a phase and a launch
 * generation, starts and stops a service by intent, runs start, stop and maintenance work on one
 * background thread, and reacts to the launcher's listening, output and exit callbacks. The
 * constructor restores the safe state, strike count, failure records and engine preferences from
 * SharedPreferences, and later changes are written back there. Each start bumps launchGeneration,
 * and stop markers, leases and delayed restarts are compared against it so that work left over
 * from an older launch is dropped. An exit is classified into a FailureRecord, and RecoveryPolicy
 * then chooses between a backoff restart, a safe-mode or compatible-launch retry, and the ERROR
 * phase.
 */
package unnamed;

import kotlin.collections.ArrayDeque;

import kotlin.jvm.functions.Function1;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.Result;
import kotlin.Unit;
import kotlin.collections.EmptyList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RuntimeListener, so the launcher calls back into onListening, onExit, log,
 * notifyStartFailed and setProgressVisible. Methods marked synchronized lock this object. Other
 * code reads the volatile fields without that lock.
 */
public final class DshRuntime implements RuntimeListener {
    /**
     * Volatile so that a reference published by one thread is seen fully by others; this class
     * only declares it.
     */
    public static volatile DshRuntime instance;
    public final Context context;
    public final Handler mainHandler;
    public final ExecutorService executor;
    /**
     * Raw set of ConfigListener objects, guarded by its own monitor; broadcast copies it before
     * posting, so listeners never run while the lock is held.
     */
    public final LinkedHashSet listeners;
    /**
     * Serialises notifyStatus calls so that each status snapshot is built and posted as one step
     * and the snapshots reach the main thread in the order they were taken.
     */
    public final Object statusLock;
    public final File logDir;
    public final FileLogger logWriter;
    public final File lastKnownGoodFile;
    public final SharedPreferences prefs;
    public final RecoveryConfig recoveryConfig;
    public final SessionState3 serviceRecovery;
    public final LazyValue runtimeManifest;
    public final LazyValue installedRuntime;
    public volatile EngineInfo engineInfo;
    public volatile SafeState safeState;
    public volatile String safeReason;
    /**
     * Consecutive failure count fed to RecoveryPolicy.nextState, persisted under "strikes" and
     * reset to zero by markHealthy.
     */
    public volatile int strikes;
    public volatile FailureRecord failure;
    public volatile FailureRecord mainFailure;
    public volatile boolean safeMode;
    public volatile LaunchInfo launchInfo;
    /**
     * Set by stop and cleared only by unshown code; while set, leases are refused, onListening
     * ignores the launcher and checkCanLaunch rejects new launches.
     */
    public volatile boolean stopRequested;
    /**
     * Generation at which stop was requested; -1 until the first stop. Any generation at or below
     * it is treated as intentionally stopped.
     */
    public volatile int stopAtGeneration;
    /**
     * Highest generation ended through stopService; -1 means none. acquireLease and isLeaseCurrent
     * refuse leases for generations at or below it.
     */
    public volatile int stoppedGeneration;
    /**
     * Elapsed-realtime moment the current launch reached listening; null until then. onExit uses
     * it for uptime and to tell a start-up death from a later exit.
     */
    public volatile Long startedAtElapsed;
    /**
     * Wall-clock time (ms) 120 s after listening in normal mode; cleared by markHealthy and on
     * exit, and reported as "healthyAt" in status.
     */
    public volatile Long healthyAt;
    public final StateCache stateCache;
    public static final SharingStrategy RUN_TOKEN = new SharingStrategy(11);
    public final Extractor2 restartHooks;
    public volatile PluginState phase;
    /**
     * Incremented once per start(); each launch, lease, stop marker and delayed RestartTask
     * carries a copy so that stale work can be recognised.
     */
    public volatile int launchGeneration;
    public volatile RuntimeLauncher launcher;
    /**
     * Elapsed-realtime stamps of recent backoff restarts, passed to computeBackoffDelay so that
     * repeated kills can lengthen or stop the restarts.
     */
    public final ArrayDeque restartWindow;
    /**
     * Output lines of the current launch that were not logged as "system", capped at OUTPUT_LINES
     * and cleared by start(); onExit snapshots it to classify the exit.
     */
    public final ArrayDeque outputLog;
    public final NetworkState networkState;
    public final TaggedString dnsLogState;
    public final StartClock startClock;
    /**
     * Mirrors the launcher's setProgressVisible flag; it is only changed, and status only re-sent,
     * when the value really flips.
     */
    public volatile boolean tidyingFiles;
    public volatile String baseUrl;
    public volatile String token;
    public volatile String error;
    public volatile Map launchEnv;
    public volatile boolean recoverOnExit;
    public volatile boolean recoverOnFailure;
    public final DeferredProbe deferredProbe;
    public volatile ImeListenerWrapper imeListenerWrapper;
    /** The attached runtime plug-in's diagnostics hook (ServiceCallbackAdapter), set on attach. */
    public volatile kotlin.jvm.functions.Function0 processStateListener;

    /**
     * Runs on the caller's thread and touches disk: it reads SharedPreferences and may force both
     * lazy manifest values while computing the starting phase. Ends with a phase of INSTALLED,
     * NOT_INSTALLED or ERROR, never a running phase.
     */
    public DshRuntime(Context context) { super();
        this.context = context;
        Looper mainLooper = Looper.getMainLooper();
        this.mainHandler = new Handler(mainLooper);
        this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(0));
        this.listeners = new LinkedHashSet();
        this.statusLock = new Object();
        File logDir = new File(context.getFilesDir(), "runtime/logs");
        this.logDir = logDir;
        MonoClock defaultSink = MonoClock.SYSTEM;
        // Log file lives under files/runtime/logs; the two RecoveryActions callbacks (modes 2 and
        // 3) tie the logger back to this runtime.
        FileLogger fileBackedLogWriter = new FileLogger(new File(logDir, "dsh.log"), new RecoveryActions(this, 2), new RecoveryActions(this, 3));
        this.logWriter = fileBackedLogWriter;
        this.lastKnownGoodFile = new File(context.getFilesDir(), "runtime/lkg/lkg.json");
        // Every persisted setting in this class lives in this single private preferences file.
        SharedPreferences preferences = context.getSharedPreferences("dsh_runtime", Context.MODE_PRIVATE);
        this.prefs = preferences;
        RecoveryConfig restoredRecoveryConfig = new RecoveryConfig();
        restoredRecoveryConfig.workspaceRecovery = preferences.getBoolean("workspaceRecovery", false);
        this.recoveryConfig = restoredRecoveryConfig;
        // -1 is the "never saved" default. Only 0 to 3 are decoded, bit 2 going into the first
        // RecoveryFlags argument (the slot launch fills with recoverOnExit) and bit 1 into the
        // second; for example 2 gives (true, false). Any other value yields null flags.
        int savedRecoveryFlags = preferences.getInt("serviceRecoveryOptions", -1);
        RecoveryFlags restoredRecoveryFlags = savedRecoveryFlags >= 0 && savedRecoveryFlags < 4 ? new RecoveryFlags((savedRecoveryFlags & 2) != 0, (savedRecoveryFlags & 1) != 0) : null;
        // The recovery session starts from the persisted flags, so a service recreated by the
        // system can decide whether to relaunch before launch is called again.
        SessionState3 restoredServiceRecovery = new SessionState3(restoredRecoveryFlags, new RecoveryActions(this, 5));
        this.serviceRecovery = restoredServiceRecovery;
        this.runtimeManifest = new LazyValue(new RuntimeSupplier(this, 0));
        this.installedRuntime = new LazyValue(new RuntimeSupplier(this, 1));
        this.phase = PluginState.NOT_INSTALLED;
        // Empty until launch copies the caller's extra environment; a non-empty map switches off
        // system service recreation.
        this.launchEnv = java.util.Collections.EMPTY_MAP;
        this.recoverOnFailure = true;
        // The saved wire string is matched against each SafeState entry; a missing or unknown
        // value falls back to OFF at the assignment below.
        String savedSafeState = preferences.getString("safeState", null);
        SafeState restoredSafeState = null;
        for (Object entry : (Iterable) SafeState.getEntries()) {
            if (Equality.areEqual(((SafeState) entry).getWire(), savedSafeState)) {
                restoredSafeState = (SafeState) entry;
                break;
            }
        }
        this.safeState = restoredSafeState == null ? SafeState.OFF : restoredSafeState;
        this.safeReason = preferences.getString("safeReason", null);
        this.strikes = preferences.getInt("strikes", 0);
        this.failure = loadFailure("failure");
        this.mainFailure = loadFailure("mainFailure");
        this.stopAtGeneration = -1;
        this.stoppedGeneration = -1;
        StateCache newStateCache = new StateCache();
        newStateCache.appliedGeneration = -1;
        newStateCache.requestedGeneration = -1;
        this.stateCache = newStateCache;
        Extractor2 newRestartHooks = new Extractor2();
        newRestartHooks.owner = new RecoveryActions(this, 8);
        newRestartHooks.sink = new RecoveryActions(this, 9);
        newRestartHooks.cache = new Object();
        this.restartHooks = newRestartHooks;
        this.restartWindow = new ArrayDeque();
        this.outputLog = new ArrayDeque();
        this.networkState = new NetworkState();
        this.dnsLogState = new TaggedString();
        Object startedAtResult;
        // Process.getStartElapsedRealtime can throw, for example on older platforms; the failure
        // turns into a null start time in StartClock.
        try {
            startedAtResult = Result.constructor_impl(android.os.Process.getStartElapsedRealtime());
        } catch (Throwable throwable) {
            startedAtResult = Failures.failureOf(throwable);
        }
        this.startClock = new StartClock((Long) (Result.isFailure_impl(startedAtResult) ? null : startedAtResult));
        PluginState pluginState;
        // Reading the installed runtime may throw while the manifest is parsed; the phase becomes
        // ERROR and the message is kept in error with a "manifest: " prefix.
        try {
            pluginState = this.runtimeInstall().isRuntimeCurrent() ? PluginState.INSTALLED : PluginState.NOT_INSTALLED;
        } catch (Exception manifestException) {
            this.error = Failures.describe("manifest: ", manifestException.getMessage());
            pluginState = PluginState.ERROR;
        }
        this.phase = pluginState;
        // Created last because its supplier (mode 2) refers back to this runtime, whose other
        // fields are set by now.
        this.deferredProbe = new DeferredProbe(new RuntimeSupplier(this, 2));
    }

    /**
     * Returns every element of the JSON array under key as a string, with non-string elements
     * converted by optString; a missing or non-array key gives an empty list rather than null.
     */
    public static final List stringList(JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        if (array == null) {
            return EmptyList.INSTANCE;
        }
        int length = array.length();
        ArrayList values = new ArrayList(length);
        for (int i = 0; i < length; i++) {
            values.add(array.optString(i));
        }
        return values;
    }

    /**
     * Hands out a lease only for a RUNNING, normal-mode launch that no stop has reached; otherwise
     * null. The lease records the current generation and rootfs directory so that isLeaseCurrent
     * can later reject it once a newer launch or a stop has happened.
     */
    public final synchronized EngineLease acquireLease() {
        if (this.phase != PluginState.RUNNING || this.safeMode || this.stopRequested) {
            return null;
        }
        int generation = this.launchGeneration;
        // Both stop markers are compared: stop() sets stopAtGeneration and stopService() sets
        // stoppedGeneration, and either one retires this generation.
        if (this.stopAtGeneration >= generation || this.stoppedGeneration >= generation) {
            return null;
        }
        return new EngineLease(this, generation, this.runtimeInstall().rootfsDir);
    }

    /**
     * Throws LaunchRejected unless a launch may proceed now. One case passes straight through: a
     * relaunch requested while a safe-mode launch is RUNNING with a live launcher and no stop.
     * Every other call needs an idle runtime whose probe launcher reports cleanup as complete.
     */
    public final void checkCanLaunch(boolean relaunch) {
        PluginState localPhase;
        boolean busy;
        boolean currentSafeMode;
        boolean localStopRequested;
        // Reads the four fields under the monitor so they form one consistent snapshot; the checks
        // below run without holding it.
        synchronized (this) {
            localPhase = this.phase;
            busy = this.launcher != null;
            currentSafeMode = this.safeMode;
            localStopRequested = this.stopRequested;
        }
        if (!relaunch || !currentSafeMode || !busy || localPhase != PluginState.RUNNING || localStopRequested) {
            // A live launcher or a pending stop rejects the call straight away; so does any phase
            // in which a launch or install is already under way.
            if (!busy && !localStopRequested) {
                PluginState[] blockedPhases = new PluginState[]{PluginState.STARTING, PluginState.RUNNING, PluginState.STOPPING, PluginState.INSTALLING};
                if (!ArrayOps.asList(blockedPhases).contains(localPhase)) {
                    RuntimeConfig manifest = this.runtimeConfig();
                    RuntimeInstaller installer = this.runtimeInstall();
                    // A throwaway launcher is built only to ask whether the files of an earlier
                    // run are cleaned up; it is never started.
                    RuntimeLauncher probeLauncher = new RuntimeLauncher(this.context, manifest, installer.rootfsDir, this);
                    if (probeLauncher.isCleanupComplete()) {
                        return;
                    }
                }
            }
            throw new LaunchRejected();
        }
    }

    public final RuntimeConfig runtimeConfig() {
        return (RuntimeConfig) this.runtimeManifest.getValue();
    }

    public final RuntimeInstaller runtimeInstall() {
        return (RuntimeInstaller) this.installedRuntime.getValue();
    }

    /**
     * Retires the current generation so that leases and pending managed-state requests for it are
     * refused, then asks the service to stop. Unlike stop(), it does not set stopRequested or
     * change the phase itself.
     */
    public final void stopService() {
        synchronized (this) {
            this.serviceRecovery.clear();
            this.stoppedGeneration = Math.max(this.stoppedGeneration, this.launchGeneration);
            Unit result = Unit.INSTANCE;
        }
        StateCache stateCache = this.stateCache;
        int generation = this.launchGeneration;
        // Raising appliedGeneration to the current generation makes onListening skip its managed
        // request for this launch, because that needs generation > appliedGeneration.
        synchronized (stateCache) {
            stateCache.appliedGeneration = Math.max(stateCache.appliedGeneration, generation);
            stateCache.pending = null;
            stateCache.current = null;
        }
        Intent stopIntent = new Intent(this.context, DshService.class).setAction("io.github.taldafen.dsh_app.STOP");
        this.context.startService(stopIntent);
    }

    public final void addListener(ConfigListener listener) {
        LinkedHashSet linked = this.listeners;
        synchronized (linked) {
            linked.add(listener);
            Unit result = Unit.INSTANCE;
        }
    }

    public final void removeListener(ConfigListener listener) {
        LinkedHashSet linked = this.listeners;
        synchronized (linked) {
            linked.remove(listener);
            Unit result = Unit.INSTANCE;
        }
    }

    /**
     * Collects the main failure, the safe reason, the moved-aside paths and the last-known-good
     * profile into one report. The saved failure log is attached only when a main failure exists;
     * without a last-known-good file the generation is null and rows and versions are empty.
     */
    public final FailureReport buildFailureReport() {
        List list = EmptyList.INSTANCE;
        OffsetInput lkgInfo = ProfileFiles.readVersionedProfile(this.lastKnownGoodFile);
        List failureLog;
        try {
            // A missing or unreadable log file is not an error; it becomes an empty list.
            failureLog = FileIo.readLines(new File(this.logDir, "failure-normal.log"));
        } catch (Exception readLogException) {
            failureLog = list;
        }
        FailureRecord failureRecord = this.mainFailure;
        Long lkgGeneration = lkgInfo != null ? Long.valueOf(lkgInfo.offset) : null;
        List diffRows = lkgInfo != null ? ((EngineInfo) lkgInfo.target).bundles : list;
        Map profile = lkgInfo != null ? ((EngineInfo) lkgInfo.target).versions : java.util.Collections.EMPTY_MAP;
        if (failureRecord == null) {
            failureLog = list;
        }
        return new FailureReport(failureRecord, this.safeReason, movedAsideList(), lkgGeneration, diffRows, profile, failureLog);
    }

    /**
     * Synchronized with start and the listener callbacks. From an idle phase it stores the
     * environment and recovery flags, applies any safe/normal request and starts the foreground
     * service. While STARTING or RUNNING it only refreshes the recovery flags and leaves the
     * environment as it is.
     */
    public final synchronized void launch(Map extraEnv, boolean recoverOnExit, String startMode, boolean recoverOnFailure) {
        this.recoverOnExit = recoverOnExit;
        this.recoverOnFailure = recoverOnFailure;
        PluginState localPhase = this.phase;
        if (localPhase != PluginState.RUNNING && localPhase != PluginState.STARTING) {
            this.launchEnv = MapUtils.copyOf(extraEnv);
            // The second argument is true when a temporary environment was given (recreation
            // disabled, as the log line states); the third argument is true only on this
            // fresh-start path.
            this.serviceRecovery.update(new RecoveryFlags(recoverOnExit, recoverOnFailure), !this.launchEnv.isEmpty(), true);
            if (!this.launchEnv.isEmpty()) {
                String launchEnvMessage = "[dsh-app] temporary launch environment; system service recreation disabled";
                logLine(launchEnvMessage, "system", launchEnvMessage);
            }
            SafeState nextSafeState = this.safeState;
            // "safe" forces ON; "normal" moves ON to PROBATION so that the next healthy run can
            // clear it through markHealthy; any other mode keeps the current state.
            if (Equality.areEqual(startMode, "safe")) {
                nextSafeState = SafeState.ON;
            } else if (Equality.areEqual(startMode, "normal") && nextSafeState == SafeState.ON) {
                nextSafeState = SafeState.PROBATION;
            }
            if (nextSafeState != this.safeState) {
                // Entering ON records the reason "manual"; other changes keep the earlier reason,
                // which setSafeState drops anyway when the state becomes OFF.
                this.setSafeState(nextSafeState, nextSafeState == SafeState.ON ? "manual" : this.safeReason);
            }
            Intent startServiceIntent = new Intent(this.context, DshService.class).setAction("io.github.taldafen.dsh_app.START");
            // If the service cannot be started, the recovery session is cleared before rethrowing
            // so that no stale recovery intent is left behind.
            try {
                this.context.startForegroundService(startServiceIntent);
            } catch (Exception startFailure) {
                this.serviceRecovery.clear();
                throw startFailure;
            }
            return;
        }
        this.serviceRecovery.update(new RecoveryFlags(recoverOnExit, recoverOnFailure), !this.launchEnv.isEmpty(), false);
    }

    /**
     * Called to begin a launch. A live launcher, INSTALLING or STOPPING makes it a silent no-op.
     * Otherwise it checks the install, resets per-launch state, moves to STARTING and hands the
     * launch to the executor, tagged with a new generation and with the safe mode chosen here.
     */
    public final synchronized void start() {
        if (this.launcher != null || this.phase == PluginState.INSTALLING || this.phase == PluginState.STOPPING) {
            return;
        }
        // The session id current at start is remembered, and later notification updates for this
        // launch are tagged with it.
        SessionState3 recovery = this.serviceRecovery;
        synchronized (recovery) {
            recovery.initialSessionId = recovery.sessionId;
        }
        this.launchInfo = null;
        String launchFailure = null;
        try {
            // A runtime that is missing or cannot be checked ends in ERROR with a notification
            // instead of a launch attempt; launchGeneration is not incremented in that case.
            if (!this.runtimeInstall().isRuntimeCurrent()) {
                launchFailure = "runtime not installed";
            }
        } catch (Exception readiness) {
            launchFailure = "runtime check failed: " + readiness.getMessage();
        }
        if (launchFailure != null) {
            this.error = launchFailure;
            this.setPhase(PluginState.ERROR);
            ServiceNotifier.updateNotification(this.launchGeneration, this.context, this.serviceRecovery.initialSessionId);
            return;
        }
        this.baseUrl = null;
        this.token = null;
        this.error = null;
        // safeMode is fixed for the whole launch here, from the persisted state; a later
        // setSafeState only affects the next start.
        boolean launchSafeMode = this.safeState == SafeState.ON;
        this.safeMode = launchSafeMode;
        this.launchGeneration += 1;
        int currentGeneration = this.launchGeneration;
        this.startedAtElapsed = null;
        this.healthyAt = null;
        // Output from an earlier launch must not leak into this launch's exit classification.
        synchronized (this.outputLog) {
            this.outputLog.clear();
            Unit clearLogResult = Unit.INSTANCE;
        }
        this.setPhase(PluginState.STARTING);
        StartClock startClock = this.startClock;
        startClock.prepareStartTime = SystemClock.elapsedRealtime();
        startClock.prepareEndTime = 0L;
        // The executor is single-threaded, so this start runs strictly after any earlier queued
        // stop or maintenance task.
        this.executor.execute(new StartTask(this, launchSafeMode, currentGeneration));
    }

    /**
     * Builds the 34-entry status snapshot sent to listeners. Every manifest read is wrapped so
     * that a broken manifest yields null fields instead of an exception, and ABI falls back to the
     * device's first supported ABI.
     */
    public final Map statusMap() {
        Object abiResult;
        try {
            abiResult = Result.constructor_impl(this.runtimeConfig().abi);
        } catch (Throwable throwable) {
            abiResult = Failures.failureOf(throwable);
        }
        String abi = (String) (Result.isFailure_impl(abiResult) ? null : abiResult);
        if (abi == null) {
            String[] supportedAbis = Build.SUPPORTED_ABIS;
            abi = supportedAbis.length == 0 ? null : supportedAbis[0];
        }
        ObjectPair[] statusEntries = new ObjectPair[34];
        statusEntries[0] = new ObjectPair("abi", abi);
        Object bundledVersionResult;
        try {
            bundledVersionResult = Result.constructor_impl(this.runtimeConfig().bundledVersion);
        } catch (Throwable throwable) {
            bundledVersionResult = Failures.failureOf(throwable);
        }
        statusEntries[1] = new ObjectPair("bundledVersion", Result.isFailure_impl(bundledVersionResult) ? null : bundledVersionResult);
        Object installedVersionResult;
        try {
            installedVersionResult = Result.constructor_impl(this.runtimeInstall().readInstalledVersion());
        } catch (Throwable throwable) {
            installedVersionResult = Failures.failureOf(throwable);
        }
        statusEntries[2] = new ObjectPair("installedVersion", Result.isFailure_impl(installedVersionResult) ? null : installedVersionResult);
        Object dshVersionResult;
        try {
            dshVersionResult = Result.constructor_impl(this.runtimeConfig().dshVersion);
        } catch (Throwable throwable) {
            dshVersionResult = Failures.failureOf(throwable);
        }
        statusEntries[3] = new ObjectPair("dshVersion", Result.isFailure_impl(dshVersionResult) ? null : dshVersionResult);
        Object nodeVersionResult;
        try {
            nodeVersionResult = Result.constructor_impl(this.runtimeConfig().nodeVersion);
        } catch (Throwable throwable) {
            nodeVersionResult = Failures.failureOf(throwable);
        }
        statusEntries[4] = new ObjectPair("nodeVersion", Result.isFailure_impl(nodeVersionResult) ? null : nodeVersionResult);
        statusEntries[5] = new ObjectPair("phase", this.phase.getWire());
        statusEntries[6] = new ObjectPair("baseUrl", this.baseUrl);
        statusEntries[7] = new ObjectPair("token", this.token);
        StateCache stateCache = this.stateCache;
        String currentToken = this.token;
        ManagedRequest currentState = stateCache.current;
        Long managedSkillGeneration;
        // A managed generation is reported only when the current request is enabled and was made
        // with the token now in use; after a restart with a new token it shows null.
        if (currentState != null) {
            if (!currentState.owner.enabled || !currentState.token.equals(currentToken)) {
                currentState = null;
            }
            managedSkillGeneration = currentState != null ? currentState.generation : null;
        } else {
            managedSkillGeneration = null;
        }
        statusEntries[8] = new ObjectPair("managedSkillGeneration", managedSkillGeneration);
        statusEntries[9] = new ObjectPair("error", this.error);
        statusEntries[10] = new ObjectPair("mode", this.isSafeMode() ? "safe" : "normal");
        statusEntries[11] = new ObjectPair("safeState", this.safeState.getWire());
        statusEntries[12] = new ObjectPair("safeReason", this.safeReason);
        statusEntries[13] = new ObjectPair("strikes", this.strikes);
        statusEntries[14] = new ObjectPair("autoSafe", this.prefs.getBoolean("autoSafe", true));
        statusEntries[15] = new ObjectPair("workspaceRecovery", this.recoveryConfig.workspaceRecovery);
        FailureRecord failureValue = this.failure;
        statusEntries[16] = new ObjectPair("failure", failureValue != null ? failureValue.toMap() : null);
        failureValue = this.mainFailure;
        statusEntries[17] = new ObjectPair("mainFailure", failureValue != null ? failureValue.toMap() : null);
        statusEntries[18] = new ObjectPair("healthyAt", this.healthyAt);
        NetworkState networkState = this.networkState;
        boolean networkBlocked;
        synchronized (networkState) {
            networkBlocked = networkState.blocked;
        }
        statusEntries[19] = new ObjectPair("networkBlocked", networkBlocked);
        Long networkBlockedAt;
        synchronized (networkState) {
            networkBlockedAt = (Long) networkState.blockedAt;
        }
        statusEntries[20] = new ObjectPair("networkBlockedAt", networkBlockedAt);
        // Enabled means preferred, available and not marked failed for this bundled version. For
        // example, failedRuntime "1.2" with bundled "1.2" gives false; once the bundled version
        // changes, the marker no longer matches and the engine counts as enabled again.
        boolean engineAvailable = false;
        EngineState directEngineStatus = this.directEngineState();
        boolean preference = directEngineStatus.preference != null ? (boolean) directEngineStatus.preference : false;
        if (preference && directEngineStatus.available) {
            boolean failed = directEngineStatus.failedRuntime != null && Equality.areEqual(directEngineStatus.failedRuntime, directEngineStatus.runtimeVersion);
            engineAvailable = !failed;
        }
        statusEntries[21] = new ObjectPair("directEngineEnabled", engineAvailable);
        statusEntries[22] = new ObjectPair("directEngineAvailable", this.directEngineSupported());
        RuntimeLauncher activeLauncher = this.launcher;
        boolean activeDirectLaunch = Equality.areEqual(activeLauncher != null ? activeLauncher.getLaunchMode() : null, "direct");
        statusEntries[23] = new ObjectPair("directEngineActive", activeDirectLaunch);
        LaunchInfo currentLaunchInfo = this.launchInfo;
        statusEntries[24] = new ObjectPair("directEngineFallbackReason", currentLaunchInfo != null ? currentLaunchInfo.fallbackReason : null);
        boolean tawcEnabled = false;
        directEngineStatus = this.tawcEngineState();
        boolean tawcPreference = directEngineStatus.preference != null ? (boolean) directEngineStatus.preference : false;
        if (tawcPreference && directEngineStatus.available) {
            boolean failed = directEngineStatus.failedRuntime != null && Equality.areEqual(directEngineStatus.failedRuntime, directEngineStatus.runtimeVersion);
            tawcEnabled = !failed;
        }
        statusEntries[25] = new ObjectPair("tawcEngineEnabled", tawcEnabled);
        statusEntries[26] = new ObjectPair("tawcEngineAvailable", this.tawcUnavailableReason() == null);
        activeLauncher = this.launcher;
        statusEntries[27] = new ObjectPair("tawcEngineActive", Equality.areEqual(activeLauncher != null ? activeLauncher.getLaunchMode() : null, "tawcroot"));
        FailureRecord currentFailure = this.failure;
        // Offered only when the last failure was flagged as a proot compatibility failure, the
        // runtime is not in safe mode, the tawc engine is not already preferred, and tawcroot is
        // usable on this device.
        statusEntries[28] = new ObjectPair("tawcRecoveryAvailable", currentFailure != null && (currentFailure.prootCompatibilityFailure && !this.isSafeMode() && !Equality.areEqual(this.tawcEngineState().preference, Boolean.TRUE) && this.tawcUnavailableReason() == null));
        activeLauncher = this.launcher;
        statusEntries[29] = new ObjectPair("currentExecutionMode", activeLauncher != null ? activeLauncher.getLaunchMode() : null);
        currentLaunchInfo = this.launchInfo;
        statusEntries[30] = new ObjectPair("launchSelectedMode", currentLaunchInfo != null ? currentLaunchInfo.selectedMode : null);
        currentLaunchInfo = this.launchInfo;
        statusEntries[31] = new ObjectPair("launchSpawned", currentLaunchInfo != null && currentLaunchInfo.spawned);
        currentLaunchInfo = this.launchInfo;
        statusEntries[32] = new ObjectPair("launchFailureReason", currentLaunchInfo != null ? currentLaunchInfo.failureReason : null);
        statusEntries[33] = new ObjectPair("tidyingFiles", this.tidyingFiles);
        return MapUtils.mapOf(statusEntries);
    }

    /**
     * Persists the flag read by statusMap and onExit, where it is passed to
     * RecoveryPolicy.nextState; an absent key counts as true.
     */
    public final void setAutoSafe(boolean on) {
        this.prefs.edit().putBoolean("autoSafe", on).apply();
        this.notifyStatus();
    }

    /**
     * Refuses while any launch, stop or install is active, because the launch method is read when
     * a launch starts. Enabling direct launch also switches the tawc engine off; disabling leaves
     * that setting alone. Each change clears the failed-runtime marker.
     */
    public final synchronized void setDirectEngine(boolean enabled) {
        String preferenceKey = "directEngine";
        if (this.launcher != null || ArrayOps.asList(new PluginState[]{PluginState.STARTING, PluginState.RUNNING, PluginState.STOPPING, PluginState.INSTALLING}).contains(this.phase) || this.stopRequested) {
            throw new IllegalStateException("stop the engine before changing its launch method");
        }
        if (enabled) {
            if (!this.directEngineSupported()) {
                throw new IllegalStateException("this bundled runtime does not support direct launch");
            }
        }
        SharedPreferences.Editor editor = this.prefs.edit().putBoolean(preferenceKey, enabled).remove("directEngineFailedRuntime");
        if (enabled) {
            editor.putBoolean("tawcEngine", false);
        }
        editor.apply();
        this.notifyStatus();
    }

    public final void clearFailure() {
        this.failure = null;
        this.prefs.edit().remove("failure").apply();
        this.notifyStatus();
    }

    /**
     * While idle, reports the persisted safe state (what the next start would use); while a
     * launcher exists or a launch is starting, running or stopping, reports the mode that launch
     * actually uses.
     */
    public final boolean isSafeMode() {
        if (this.launcher == null && this.phase != PluginState.STARTING && this.phase != PluginState.RUNNING && this.phase != PluginState.STOPPING) {
            return this.safeState == SafeState.ON;
        }
        return this.safeMode;
    }

    /**
     * preference stays null when the user has never chosen, so callers can tell "unset" from
     * false; a failing manifest makes the runtime version null.
     */
    public final EngineState directEngineState() {
        Boolean preference = this.prefs.contains("directEngine") ? Boolean.valueOf(this.prefs.getBoolean("directEngine", false)) : null;
        boolean fresh = this.directEngineSupported();
        String failedRuntime = this.prefs.getString("directEngineFailedRuntime", null);
        Object bundledVersionResult;
        try {
            bundledVersionResult = Result.constructor_impl(this.runtimeConfig().bundledVersion);
        } catch (Throwable throwable) {
            bundledVersionResult = Failures.failureOf(throwable);
        }
        return new EngineState(failedRuntime, (String) (Result.isFailure_impl(bundledVersionResult) ? null : bundledVersionResult), fresh, preference);
    }

    public final EngineState tawcEngineState() {
        boolean fresh = this.tawcUnavailableReason() == null;
        // With no saved choice, tawc is preferred by default when it is usable and direct launch
        // has not been turned on.
        Boolean preference = this.prefs.contains("tawcEngine") ? this.prefs.getBoolean("tawcEngine", false) : (fresh && !this.prefs.getBoolean("directEngine", false));
        String failedRuntime = this.prefs.getString("tawcEngineFailedRuntime", null);
        Object bundledVersionResult;
        try {
            bundledVersionResult = Result.constructor_impl(this.runtimeConfig().bundledVersion);
        } catch (Throwable throwable) {
            bundledVersionResult = Failures.failureOf(throwable);
        }
        return new EngineState(failedRuntime, (String) (Result.isFailure_impl(bundledVersionResult) ? null : bundledVersionResult), fresh, preference);
    }

    /**
     * Direct launch counts as supported only if the manifest has a "directEngine" object whose
     * "schema" is 2; any manifest failure gives false.
     */
    public final boolean directEngineSupported() {
        Object supportedResult;
        try {
            JSONObject rawNativeConfig = this.runtimeConfig().manifest.optJSONObject("directEngine");
            supportedResult = Result.constructor_impl(rawNativeConfig != null && rawNativeConfig.optInt("schema") == 2);
        } catch (Throwable throwable) {
            supportedResult = Failures.failureOf(throwable);
        }
        return (Boolean) (Result.isFailure_impl(supportedResult) ? Boolean.FALSE : supportedResult);
    }

    /**
     * Same guard as setDirectEngine; enabling tawc turns direct launch off, so at most one of them
     * is saved as enabled by these setters.
     */
    public final synchronized void setTawcEngine(boolean enabled) {
        String preferenceKey = "tawcEngine";
        if (this.launcher != null || ArrayOps.asList(new PluginState[]{PluginState.STARTING, PluginState.RUNNING, PluginState.STOPPING, PluginState.INSTALLING}).contains(this.phase) || this.stopRequested) {
            throw new IllegalStateException("stop the engine before changing its launch method");
        }
        if (enabled && this.tawcUnavailableReason() != null) {
            throw new IllegalStateException("this build does not include tawcroot");
        }
        SharedPreferences.Editor editor = this.prefs.edit().putBoolean(preferenceKey, enabled).remove("tawcEngineFailedRuntime");
        if (enabled) {
            editor.putBoolean("directEngine", false);
        }
        editor.apply();
        this.notifyStatus();
    }

    /**
     * Null means tawcroot can be used. The API level is checked first, so a device below Android
     * 10 (API 29) reports "tawcrootApiTooOld" even if the library is bundled.
     */
    public final String tawcUnavailableReason() {
        String nativeLibraryDir = this.context.getApplicationInfo().nativeLibraryDir;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "tawcrootApiTooOld";
        }
        if (!new File(nativeLibraryDir, "libtawcroot.so").isFile()) {
            return "tawcrootNotBundled";
        }
        return null;
    }

    /**
     * Queued on the single executor, so maintenance never overlaps a start or stop task queued
     * there.
     */
    public final void scheduleMaintenance(boolean reset, ResultHandler completion) {
        MaintenanceTask task = new MaintenanceTask(this, reset, completion, 3);
        this.executor.execute(task);
    }

    /**
     * Persists the state and its reason together. OFF always clears the reason and the saved
     * moved-aside list. It does not send status; callers do that.
     */
    public final void setSafeState(SafeState safeState, String safeReason) {
        this.safeState = safeState;
        this.safeReason = safeState == SafeState.OFF ? null : safeReason;
        SharedPreferences.Editor editor = this.prefs.edit().putString("safeState", safeState.getWire()).putString("safeReason", this.safeReason);
        if (safeState == SafeState.OFF) {
            editor.remove("movedAside");
        }
        editor.apply();
    }

    /**
     * The line has token matches replaced before logging and the candidate goes through the
     * redactor, so secrets are not written to the log file. A flush is scheduled 100 ms later, so
     * lines logged close together are written in one batch.
     */
    public final void logLine(String line, String stream, String candidate) {
        FileLogger fileLogger = this.logWriter;
        String redactedLine = ExitReasonParser.tokenPattern.replace(line, new DispatchFunction(28));
        RegexPattern ansiEscape = SecretRedactor.ANSI_ESCAPE;
        String redactedCandidate = SensitiveDataRedactor.redact(candidate);
        synchronized (fileLogger.lock) {
            FileLogger.log(fileLogger, redactedLine, stream, redactedCandidate, 4);
            fileLogger.scheduleFlush(100L);
            Unit result = Unit.INSTANCE;
        }
    }

    /**
     * Writes one "resolv.conf" summary line to the log: the write result, up to three requested
     * nameservers, options and how the network was read, plus stage, error and errno on failure. A
     * NETWORK-sourced summary identical to the previous one is skipped unless the result is
     * WRITTEN.
     */
    public final void logResolvConf(DnsConfigReport report, NetworkMode networkMode) {
        long loggedAt = System.currentTimeMillis();
        long loggedElapsedMs = SystemClock.elapsedRealtime();
        TaggedString dnsLogCache = this.dnsLogState;
        StringBuilder summary = new StringBuilder();
        WriteResult writeResult = report.outcome;
        summary.append("result=" + writeResult.getWire() + " requested=");

        // Only the first three requested servers are listed, numbered from 1 as ns1, ns2, ns3.
        Iterable nameserverList = CollectionUtils.takeFirst(report.requestedServers, 3);
        ArrayList target = new ArrayList(CollectionUtils.count(nameserverList));
        Iterator iterator = nameserverList.iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Object mapped = iterator.next();
            int mappedIndex = i + 1;
            if (i < 0) {
                ListFactory.throwIndexOverflow();
                throw null;
            }
            String nameserver = (String) mapped;
            int length = nameserver.length();
            // Only short addresses made of hex digits, dots and colons are logged as they are.
            validated: {
                if (1 <= length && length < 46) {
                    int scanIndex = 0;
                    // The outer loop only searches for a separator; the whole string is then
                    // checked once. If no separator is found, the loop ends and the name falls
                    // through to "invalid".
                    scan: while (scanIndex < nameserver.length()) {
                        char separator = nameserver.charAt(scanIndex);
                        if (separator != '.' && separator != ':') {
                            scanIndex++;
                            continue;
                        }
                        for (int j = 0; j < nameserver.length(); j++) {
                            char c = nameserver.charAt(j);
                            if (('0' > c || c >= ':') && ('a' > c || c >= 'g')
                                    && ('A' > c || c >= 'G') && c != '.' && c != ':') {
                                break scan;
                            }
                        }
                        break validated;
                    }
                }
                nameserver = "invalid";
            }
            target.add("ns" + mappedIndex + "=" + nameserver);
            i = mappedIndex;
        }
        summary.append(CollectionUtils.join(target, ",", null, null, null, 62));

        summary.append(" options=\"timeout:2 attempts:2\" networkRead=" + report.networkRead.getWire());
        if (writeResult == WriteResult.FAILED) {
            summary.append(" stage=" + report.stage.getWire() + " error=" + report.error.getWire());
            Number errno = report.errno;
            if (errno != null) {
                summary.append(" errno=" + errno.intValue());
            }
        }

        String text = summary.toString();
        // The last summary text is remembered in dnsLogState whether or not this call logs it.
        boolean cached = text.equals(dnsLogCache.label);
        dnsLogCache.label = text;
        String line = null;
        if (networkMode != NetworkMode.NETWORK || !cached || writeResult == WriteResult.WRITTEN) {
            String networkModeWire = networkMode.getWire();
            line = StringBuilders.finish(Failures.builderOf("[dsh-app] resolv.conf: atMs=", loggedAt, " elapsedMs=").append(loggedElapsedMs)
                    .append(" source=").append(networkModeWire), " ", text);
        }

        if (line != null) {
            logLine(line, "system", line);
        }
    }

    /**
     * Returns up to limit of the most recent log lines, oldest first, copied under the logger lock
     * so that concurrent writes cannot change the list while it is being read.
     */
    public final ArrayList lastLogLines(int limit) {
        FileLogger fileLogger = this.logWriter;
        ArrayList target;
        synchronized (fileLogger.lock) {
            Iterable recentEntries = CollectionUtils.tail(limit, fileLogger.recentEntries);
            target = new ArrayList(CollectionUtils.count(recentEntries));
            for (Object item : recentEntries) {
                target.add(((LogEntry) item).line);
            }
        }
        return target;
    }

    /**
     * Clears the network block only if the given token is still the tracker's current one
     * (compared by identity), so a holder that has already been replaced cannot unblock a newer
     * one.
     */
    public final void releaseToken(SharingStrategy token) {
        NetworkState tracker = this.networkState;
        synchronized (tracker) {
            if ((SharingStrategy) tracker.token == token) {
                tracker.token = null;
                tracker.blocked = false;
                return;
            }
        }
    }

    /**
     * Status is built and queued inside statusLock, so two threads cannot post snapshots out of
     * order.
     */
    public final void notifyStatus() {
        synchronized (this.statusLock) {
            this.broadcast(MapUtils.mapOf(new ObjectPair[]{new ObjectPair("type", "status"), new ObjectPair("status", this.statusMap())}));
            Unit result = Unit.INSTANCE;
        }
    }

    /**
     * Stores the failure as the latest one and, for a normal-mode failure, also as the main one,
     * persisting both and writing the output snapshot to log files. A KILLED failure replaces the
     * main failure only when none is stored yet.
     */
    public final void recordFailure(FailureRecord failure, List snapshot) {
        boolean launchFailure = !failure.safeMode && (failure.kind != FailureKind.KILLED || this.mainFailure == null);
        // The old log files are deleted before the new ones are written, so a failed write leaves
        // no log rather than one from an earlier failure.
        new File(this.logDir, "failure-latest.log").delete();
        if (launchFailure) {
            new File(this.logDir, "failure-normal.log").delete();
        }
        this.failure = failure;
        String payload = new JSONObject(failure.toMap()).toString();
        SharedPreferences.Editor prefsEditor = this.prefs.edit().putString("failure", payload);
        if (launchFailure) {
            this.mainFailure = failure;
            prefsEditor.putString("mainFailure", payload);
        }
        prefsEditor.apply();

        // Write errors are swallowed; the failure record itself is already persisted by this
        // point.
        try {
            this.logDir.mkdirs();
            String logText = CollectionUtils.join(snapshot, "\n", null, "\n", new TransformFunction(0), 26);
            FileIo.writeText(new File(this.logDir, "failure-latest.log"), logText);
            if (launchFailure) {
                FileIo.writeText(new File(this.logDir, "failure-normal.log"), logText);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Marks the current generation as stopped before anything else, so that callbacks from this
     * launch (listening, exit) see it as an intentional stop; the actual stop runs later on the
     * executor.
     */
    public final synchronized void stop(LinkedHashSet tawcRecoveryAttempts, ResultHandler completion) {
        this.serviceRecovery.clear();
        this.stopAtGeneration = this.launchGeneration;
        this.stopRequested = true;
        this.setPhase(PluginState.STOPPING);
        this.executor.execute(new PostTask(this, tawcRecoveryAttempts, completion, 10));
    }

    /**
     * Central phase change. It clears the recovery session for idle and error phases, drops
     * managed-state requests whenever the phase is not RUNNING, then publishes status, posts
     * InstallTask to the main thread and refreshes the notification.
     */
    public final void setPhase(PluginState phase) {
        // The log line is written only when a recovery config was active, i.e. when entering ERROR
        // actually switches off recreation.
        if (phase == PluginState.ERROR && this.serviceRecovery.cachedConfig != null) {
            String disabledMessage = "[dsh-app] runtime failed; system service recreation disabled";
            this.logLine(disabledMessage, "system", disabledMessage);
        }
        if (ArrayOps.asList(new PluginState[]{PluginState.INSTALLED, PluginState.NOT_INSTALLED, PluginState.INSTALLING, PluginState.ERROR}).contains(phase)) {
            this.serviceRecovery.clear();
        }
        if (phase != PluginState.RUNNING) {
            StateCache stateCache = this.stateCache;
            synchronized (stateCache) {
                stateCache.pending = null;
                stateCache.current = null;
            }
        }
        // Assigned before notifyStatus, so the status that is sent already contains the new phase.
        this.phase = phase;
        this.notifyStatus();
        this.mainHandler.post(new InstallTask(this, 1));
        ServiceNotifier.refreshNotification(this.context);
    }

    /**
     * Posts the restart to the main thread together with the generation current now, so the task
     * can compare it when it runs.
     */
    public final void restartCompat(String reason) {
        int generation = this.launchGeneration;
        this.mainHandler.post(new RestartTask(generation, this, reason));
    }

    /**
     * Runs when a launcher reports its URL and token. Callbacks from a replaced, failed or
     * stopping launcher, or from a generation already stopped, are ignored. Otherwise it publishes
     * the URL and token, may queue a managed-state request, clears the latest failure, logs and
     * moves to RUNNING. A check is then scheduled 120 s later.
     */
    @Override
    public final synchronized void onListening(RuntimeLauncher activeLauncher, String runtimeBaseUrl, String runtimeToken) {
        if (activeLauncher != this.launcher || this.phase == PluginState.STOPPING || activeLauncher.failureReason != null
                || this.stopAtGeneration >= this.launchGeneration || this.stopRequested) {
            return;
        }
        Object systemService = this.context.getSystemService("notification");
        ((NotificationManager) systemService).cancel(3081);
        this.baseUrl = runtimeBaseUrl;
        this.token = runtimeToken;
        if ((this.phase == PluginState.STARTING || this.phase == PluginState.RUNNING) && this.stopAtGeneration < this.launchGeneration && !this.stopRequested) {
            StateCache stateCache = this.stateCache;
            int generation = this.launchGeneration;
            synchronized (stateCache) {
                // A request is queued only for a generation newer than the last one applied and
                // not older than the last one requested, so a late callback cannot overwrite a
                // newer launch's request.
                if (generation > stateCache.appliedGeneration && generation >= stateCache.requestedGeneration) {
                    stateCache.requestedGeneration = generation;
                    stateCache.pending = new ManagedRequest(null, runtimeToken, generation);
                    stateCache.flush();
                }
            }
        }
        // Recording the listening time marks the launch as having started; onExit treats a later
        // exit differently from a death during start-up.
        this.startedAtElapsed = SystemClock.elapsedRealtime();
        if (this.failure != null) {
            this.failure = null;
            this.prefs.edit().remove("failure").apply();
        }
        if (!this.safeMode) {
            EngineInfo currentEngine = this.engineInfo;
            // The engine profile is read from the rootfs only once and cached; if reading fails it
            // stays null.
            if (currentEngine == null) {
                try {
                    currentEngine = ProfileFiles.readProfileSpec(this.runtimeInstall().rootfsDir);
                } catch (Exception ignored) {
                }
            }
            this.engineInfo = currentEngine;
        }
        if (!this.safeMode) {
            // The health window is opened only in normal mode; safe-mode launches never clear
            // strikes through markHealthy.
            this.healthyAt = System.currentTimeMillis() + 120000L;
        }
        String listeningLine = "[dsh-app] DSH is listening at " + runtimeBaseUrl + (this.safeMode ? " (safe mode)" : "");
        this.logLine(listeningLine, "system", listeningLine);
        String startClockLine = StartClock.formatStartup(this.startClock);
        if (startClockLine != null) {
            this.logLine(startClockLine, "system", startClockLine);
        }
        this.setPhase(PluginState.RUNNING);
        // If a bridge session exists, a refresh is scheduled 5 seconds later on the bridge's own
        // scheduler.
        BridgeClient bridge = BridgeClient.Companion.forContext(this.context);
        BridgeSession session = bridge.config.session;
        if (session != null) {
            String sessionId = session.id;
            bridge.scheduler.schedule(new BridgeRefreshTask(bridge, sessionId, 25), 5L, TimeUnit.SECONDS);
        }
        int generation = this.launchGeneration;
        // Delayed task tied to this generation; the 120 s delay matches the healthyAt deadline set
        // above.
        this.mainHandler.postDelayed(new RestartTask(this, generation), 120000L);
    }

    /**
     * Only posts a TaskRunner for this launcher to the main thread; the caller's thread does no
     * further work here.
     */
    @Override
    public final void notifyStartFailed(RuntimeLauncher activeLauncher) {
        this.mainHandler.post(new TaskRunner(this, activeLauncher, 13));
    }

    /**
     * Skips when the flag already has this value, so repeated calls do not send duplicate status
     * updates.
     */
    @Override
    public final void setProgressVisible(boolean active) { if (this.tidyingFiles == active) {
        return;
    }

        this.tidyingFiles = active;
        this.notifyStatus();
    }

    /**
     * Every line goes to the log file first. Non-system output is also buffered for onExit. Once
     * the buffer holds OUTPUT_LINES (200) lines, each new line drops the oldest, so the 201st line
     * removes the first.
     */
    @Override
    public final void log(String message, String stream, String candidate) { this.logLine(message, stream, candidate);
        // The runtime's own output is also kept (the last OUTPUT_LINES lines of this launch) for
        // classifying how it ended.
        if (!"system".equals(stream)) {
            synchronized (this.outputLog) {
                this.outputLog.addLast(candidate);
                while (this.outputLog.size() > OUTPUT_LINES) {
                    this.outputLog.removeFirst();
                }
            }
        }
    }

    /** How many lines of the runtime's output a failure record keeps. */
    public static final int OUTPUT_LINES = 200;

    /**
     * Snapshots the listener set under its lock and posts one main-thread task that delivers the
     * event, so listeners may add or remove themselves during delivery. With no listeners nothing
     * is posted.
     */
    public final void broadcast(Map event) {
        List currentListeners;
        LinkedHashSet linked = this.listeners;
        synchronized (linked) {
            currentListeners = CollectionUtils.toList(linked);
        }
        if (currentListeners.isEmpty()) {
            return;
        }
        this.mainHandler.post(new TaskRunner(currentListeners, event, 5));
    }

    /**
     * Handles a launcher exit under the monitor. A tawcroot launch that died before listening and
     * was not stopped is retried with compatible launch. A start failure with a reason either
     * moves to ERROR/STOPPING or, if it spawned and failed at start-up, is classified like any
     * other exit. An unrequested exit goes through failure classification, backoff and recovery
     * policy. A requested stop only settles the phase and notification. The log is always flushed
     * at the end.
     */
    @Override
    public final synchronized void onExit(RuntimeLauncher activeLauncher, int exitCode, boolean wasStopping) {
        if (activeLauncher != this.launcher) {
            return;
        }

        try {
            // The launcher's recorded reason is "startFailed" for a failed start, or "exit:" plus
            // the code for an exit nobody asked for; requested stops leave it unchanged.
            if (activeLauncher.failureReason != null) {
                activeLauncher.launchState.failureReason = "startFailed";
            } else if (!wasStopping && this.stopAtGeneration < this.launchGeneration) {
                activeLauncher.launchState.failureReason = "exit:" + exitCode;
            }

            // The launcher reference is dropped first so that later callbacks from it fail the
            // identity check.
            this.launcher = null;
            BridgeClient.Companion.forContext(this.context).resetState();
            this.baseUrl = null;
            this.token = null;
            this.healthyAt = null;
            String exitLogValue = "[dsh-app] DSH exited with code " + exitCode;
            this.logLine(exitLogValue, "system", exitLogValue);
            // The final branch (the tawcroot retry) is taken only for a tawcroot launch that never
            // reached listening and was neither stopping nor stopped; every other exit goes
            // through this block.
            if (!activeLauncher.tawcrootLaunch || this.startedAtElapsed != null || wasStopping || this.stopAtGeneration >= this.launchGeneration) {
                List outputLines;
                synchronized (this.outputLog) {
                    outputLines = CollectionUtils.toList(this.outputLog);
                }

                FailureRecord exitReasonExtract = ExitReasonParser.classifyExit(exitCode, this.startedAtElapsed, SystemClock.elapsedRealtime(), System.currentTimeMillis(), outputLines, this.safeMode, activeLauncher.directLaunch);
                String launchFallbackFailureReason = activeLauncher.failureReason;
                // Because || short-circuits, stopFailure runs only when the first test fails. With
                // a null reason it returns false and the exit is classified below. With a reason
                // it sets the error and the phase and returns true, which skips to the
                // notification path.
                if (launchFallbackFailureReason != null && !wasStopping && this.stopAtGeneration < this.launchGeneration && activeLauncher.launchState.spawned
                        && ArrayOps.asList(new FailureKind[]{FailureKind.STARTUP_FAILED, FailureKind.NO_SPACE, FailureKind.LAUNCH_FAILED}).contains(exitReasonExtract.kind)
                        || !this.stopFailure(launchFallbackFailureReason, true)) {
                    if (!wasStopping && this.stopAtGeneration < this.launchGeneration) {
                        // A direct launch that failed to launch is marked failed for this bundled
                        // version, so the next start uses another method, and the runtime is
                        // restarted at once with compatible launch instead of being counted as a
                        // strike.
                        if (activeLauncher.directLaunch && exitReasonExtract.kind == FailureKind.LAUNCH_FAILED) {
                            this.prefs.edit().putString("directEngineFailedRuntime", this.runtimeConfig().bundledVersion).apply();
                            String directFallbackUpdate = "[dsh-app] direct launch failed (" + exitReasonExtract.summary + "); starting again with compatible launch";
                            this.logLine(directFallbackUpdate, "system", directFallbackUpdate);
                            this.restartCompat("with compatible launch");
                            return;
                        }

                        if (!this.safeMode) {
                            List movedList = EmptyList.INSTANCE;
                            try {
                                OffsetInput lastKnownGoodInfo = ProfileFiles.readVersionedProfile(this.lastKnownGoodFile);
                                EngineInfo currentEngine = this.engineInfo;
                                if (currentEngine == null) {
                                    currentEngine = ProfileFiles.readProfileSpec(this.runtimeInstall().rootfsDir);
                                }

                                if (lastKnownGoodInfo != null && currentEngine != null) {
                                    // Suspects are entries that the last-known-good diff lists
                                    // both as to disable and as changed, each listed once. Any
                                    // read or diff error leaves the list empty.
                                    LkgPlan planFailureHintBuild = ProfileDiffer.diff((EngineInfo) lastKnownGoodInfo.target, currentEngine);
                                    movedList = CollectionUtils.toList(CollectionUtils.distinct(CollectionUtils.intersect(planFailureHintBuild.disable, planFailureHintBuild.changed)));
                                }
                            } catch (Exception failureRowException) {
                            }

                            // Recognises the proot startup failure that a tawcroot launch can recover from.
                            boolean tawcOpenIsaFailure = Equality.areEqual(activeLauncher.launchState.selectedMode, "proot")
                                    && exitReasonExtract.kind == FailureKind.LAUNCH_FAILED
                                    && exitReasonExtract.exitCode == 126
                                    && outputLines.contains("sh: 0: getcwd() failed: Function not implemented")
                                    && outputLines.contains("/bin/sh: 1: exec: /usr/local/bin/dsh: Bad address");

                            // The record is rebuilt only to add the moved list and the proot flag;
                            // the other fields are copied unchanged.
                            exitReasonExtract = new FailureRecord(exitReasonExtract.kind,
                                    exitReasonExtract.exitCode,
                                    exitReasonExtract.atMillis,
                                    exitReasonExtract.safeMode,
                                    exitReasonExtract.summary,
                                    exitReasonExtract.requiredRows,
                                    exitReasonExtract.suspects,
                                    movedList,
                                    exitReasonExtract.diagnostics,
                                    exitReasonExtract.upSeconds,
                                    tawcOpenIsaFailure);
                        }

                        RecoveryOutcome failureOutcome = RecoveryPolicy.nextState(this.safeState, this.strikes, exitReasonExtract, this.prefs.getBoolean("autoSafe", true), LocaleUtils.getString(this.context, 2131624388), LocaleUtils.getString(this.context, 2131624381));
                        long delaySince = SystemClock.elapsedRealtime();
                        Long launchedAt = this.startedAtElapsed;
                        // The uptime passed in is now minus the listening time, or null if the
                        // launch never listened. Together with the restart window, it decides
                        // whether an automatic restart is allowed and after what delay.
                        Long backoffDelay = RecoveryPolicy.computeBackoffDelay(exitReasonExtract.kind, exitCode, launchedAt != null ? Long.valueOf(delaySince - launchedAt) : null, CollectionUtils.toList(this.restartWindow), delaySince);
                        // A backoff restart happens only when the policy does not ask for a safe
                        // restart, a delay was returned and the service is still running. Strikes
                        // and the failure record are then left unchanged.
                        if (!failureOutcome.restartSafe && backoffDelay != null && DshService.isRunning) {
                            // Entries the filter selects relative to now are pruned before the
                            // current time is appended, so the window only holds recent restarts.
                            kotlin.collections.CollectionsKt.removeAll((java.util.List) this.restartWindow, new RestartWindowFilter(delaySince, 1));
                            this.restartWindow.addLast(delaySince);
                            int restartGeneration = this.launchGeneration;
                            this.setPhase(PluginState.STARTING);
                            String delayLogValue = "[dsh-app] killed from outside; restarting in " + backoffDelay / 1000L + "s";
                            this.logLine(delayLogValue, "system", delayLogValue);
                            // The delay is logged in whole seconds with integer division, so 1500
                            // ms shows as "1s". The RestartTask carries the generation from before
                            // the restart.
                            this.mainHandler.postDelayed(new RestartTask(restartGeneration, this, null), backoffDelay.longValue());
                            return;
                        }

                        // From here the exit counts as a failure: it is recorded, the strike count
                        // from the policy is persisted and the safe state may change.
                        this.recordFailure(exitReasonExtract, outputLines);
                        this.strikes = failureOutcome.strikes;
                        this.prefs.edit().putInt("strikes", this.strikes).apply();
                        if (failureOutcome.nextState != this.safeState) {
                            String reason = failureOutcome.reason;
                            this.setSafeState(failureOutcome.nextState, reason == null ? this.safeReason : reason);
                        }

                        String classifiedLine = "[dsh-app] classified as " + exitReasonExtract.kind.getWire() + (exitReasonExtract.safeMode ? " (safe mode)" : "") + "; consecutive failures: " + this.strikes;
                        this.logLine(classifiedLine, "system", classifiedLine);
                        // A launcher start reason takes precedence in the user-facing message;
                        // otherwise the exit code is shown.
                        this.error = launchFallbackFailureReason != null ? "start failed: ".concat(launchFallbackFailureReason) : "DSH exited unexpectedly (code " + exitCode + ")";
                        // When the policy asks for a safe restart, its notice (if any) is
                        // broadcast and the runtime restarts in safe mode instead of entering
                        // ERROR.
                        if (failureOutcome.restartSafe) {
                            String safeRestartLog = "[dsh-app] restarting in safe mode";
                            this.logLine(safeRestartLog, "system", safeRestartLog);
                            String failureNotice = failureOutcome.notice;
                            if (failureNotice != null) {
                                this.broadcast(MapUtils.mapOf(new ObjectPair[]{new ObjectPair("type", "notice"), new ObjectPair("text", failureNotice)}));
                            }

                            this.restartCompat("in safe mode");
                            return;
                        }

                        this.setPhase(PluginState.ERROR);
                        ServiceNotifier.clearNotification(this.context);
                        ServiceNotifier.updateNotification(this.launchGeneration, this.context, this.serviceRecovery.initialSessionId);
                        return;
                    }

                    // A requested stop that arrives here while still STOPPING, with no stop
                    // request pending, settles in INSTALLED; otherwise the phase set elsewhere
                    // stays.
                    if (!this.stopRequested && this.phase == PluginState.STOPPING) {
                        this.setPhase(PluginState.INSTALLED);
                    }

                    ServiceNotifier.updateNotification(this.launchGeneration, this.context, this.serviceRecovery.initialSessionId);
                    return;
                }

                // A start failure without a pending stop request also clears the existing
                // notification before it is updated.
                if (!this.stopRequested) {
                    ServiceNotifier.clearNotification(this.context);
                }

                ServiceNotifier.updateNotification(this.launchGeneration, this.context, this.serviceRecovery.initialSessionId);
                return;
            }

            // tawcroot is marked failed for this bundled version so that the next launch does not
            // pick it again, and the error is cleared because the restart goes ahead at once.
            this.prefs.edit().putString("tawcEngineFailedRuntime", this.runtimeConfig().bundledVersion).apply();
            String tawcFailureDetail = activeLauncher.failureReason;
            String fallbackLogUpdate = "[dsh-app] tawcroot launch failed (exit " + exitCode + (tawcFailureDetail != null ? ": ".concat(tawcFailureDetail) : "") + "); starting again with compatible launch";
            this.logLine(fallbackLogUpdate, "system", fallbackLogUpdate);
            this.error = null;
            this.setPhase(PluginState.STARTING);
            this.restartCompat("with compatible launch");
        } finally {
            // Runs on every path, early returns included, so the exit lines logged above reach the
            // file without waiting for the scheduled flush.
            this.logWriter.requestFlush();
        }
    }

    /**
     * Rebuilds a persisted FailureRecord from its JSON. An absent key, malformed JSON or an
     * unknown kind all give null. JSON null for summary, diagnostics or upSeconds stays null
     * instead of becoming "" or 0.
     */
    public final FailureRecord loadFailure(String key) {
        try {
            String payload = this.prefs.getString(key, null);
            if (payload != null) {
                JSONObject json = new JSONObject(payload);
                String kindWire = json.optString("kind");
                FailureKind kindValue = null;
                for (Object entry : (Iterable) FailureKind.getEntries()) {
                    if (Equality.areEqual(((FailureKind) entry).getWire(), kindWire)) {
                        kindValue = (FailureKind) entry;
                        break;
                    }
                }
                if (kindValue == null) {
                    return null;
                }
                // The "recent" array fills the same constructor slot that onExit fills with the
                // list of moved suspects.
                return new FailureRecord(kindValue, json.optInt("exitCode"), json.optLong("at"), json.optBoolean("safeMode"),
                        json.isNull("summary") ? null : json.optString("summary"), stringList(json, "requiredRows"),
                        stringList(json, "suspects"), stringList(json, "recent"),
                        json.isNull("diagnostics") ? null : json.optString("diagnostics"),
                        json.isNull("upSeconds") ? null : Long.valueOf(json.optLong("upSeconds")),
                        json.optBoolean("prootCompatibilityFailure"));
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Returns the saved moved-aside paths; a missing key is read as "[]" and malformed JSON gives
     * an empty list.
     */
    public final List movedAsideList() {
        try {
            String movedAsideJson = this.prefs.getString("movedAside", null);
            JSONArray movedAside = new JSONArray(movedAsideJson == null ? "[]" : movedAsideJson);
            int count = movedAside.length();
            ArrayList paths = new ArrayList(count);
            for (int i = 0; i < count; ++i) {
                paths.add(movedAside.getString(i));
            }
            return paths;
        } catch (Exception ignored) {
            return EmptyList.INSTANCE;
        }
    }

    /**
     * Runs once a normal-mode launch is judged healthy. It resets strikes and both failure
     * records, turns safe state OFF (which also drops the moved-aside list) and queues work with
     * the current engine profile on the executor. A PROBATION state produces a notice as well.
     */
    public final void markHealthy() {
        this.healthyAt = null;
        // A safe-mode launch proves nothing about the normal configuration, so after clearing
        // healthyAt it leaves strikes and failures untouched.
        if (this.safeMode) {
            return;
        }
        boolean wasProbation = this.safeState == SafeState.PROBATION;
        this.strikes = 0;
        this.failure = null;
        this.mainFailure = null;
        this.prefs.edit().putInt("strikes", 0).remove("failure").remove("mainFailure").apply();
        if (this.safeState != SafeState.OFF) {
            this.setSafeState(SafeState.OFF, null);
        }
        EngineInfo healthyEngine = this.engineInfo;
        this.executor.execute(new TaskRunner(healthyEngine, this, 19));
        if (wasProbation) {
            String notice = LocaleUtils.getString(this.context, 2131624386);
            this.broadcast(MapUtils.mapOf(new ObjectPair[]{new ObjectPair("type", "notice"), new ObjectPair("text", notice)}));
        }
        this.notifyStatus();
    }

    /**
     * True only while the lease's owner is this runtime and the lease's generation is still the
     * current normal-mode RUNNING launch, with no stop recorded for it.
     */
    public final boolean isLeaseCurrent(EngineLease lease) {
        return (DshRuntime) lease.owner == this && this.phase == PluginState.RUNNING && !this.safeMode && !this.stopRequested
                && this.launchGeneration == lease.generation && this.stopAtGeneration < lease.generation
                && this.stoppedGeneration < lease.generation && this.launchGeneration == lease.generation;
    }

    /**
     * Queues the action on the single executor with the lease and returns a future that the task
     * completes; the returned future itself does no locking.
     */
    public final CompletableFuture<Object> runWithLease(EngineLease lease, Function1 action) {
        CompletableFuture<Object> future = new CompletableFuture<>();
        CallbackTask3 task = new CallbackTask3(this, lease, future, action, 15);
        this.executor.execute(task);
        return future;
    }

    /**
     * Turns a launcher start-failure reason into the "start failed: " error and a phase change,
     * returning true; a null reason changes nothing and returns false. The phase is ERROR only
     * when the failure is user-requested and no stop is pending, otherwise STOPPING. For example,
     * reason "x" sets error to "start failed: x".
     */
    public final boolean stopFailure(String reason, boolean userRequested) {
        boolean localStopRequested = this.stopRequested;
        StartFailure failure = null;
        if (reason != null) {
            PluginState nextPhase;
            if (userRequested && !localStopRequested) {
                nextPhase = PluginState.ERROR;
            } else {
                nextPhase = PluginState.STOPPING;
            }

            failure = new StartFailure("start failed: ".concat(reason), nextPhase);
        }

        if (failure == null) {
            return false;
        }

        this.error = failure.message;
        // The latest failure is cleared here, while mainFailure is kept.
        if (this.failure != null) {
            this.failure = null;
            this.prefs.edit().remove("failure").apply();
        }

        this.setPhase(failure.phase);
        return true;
    }
}
