/*
 * Starts and supervises a runtime server process rooted in rootfsDir, choosing one of three
 * methods: tawcroot, direct, or proot. launch checks what the rootfs supports and clears leftover
 * processes through cleanupProcesses. It then picks a loopback port, renders the manifest's launch
 * template with bind, environment and patch arguments, and spawns the process with reader, wait
 * and start-deadline threads. onOutputLine marks the server ready when output shows a URL with a
 * token, which opens readyLatch; stop and onStartFailed set stopRequested and hand termination to
 * one background stop thread. Process identities persist in the lazily created process table's
 * tracked map of pid to command name, which findServerProcess, scanProcesses and cleanupProcesses
 * all read or update.
 */
package unnamed;

import kotlin.collections.EmptyList;

import android.content.Context;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import unnamed.Result;

public final class RuntimeLauncher {
    /**
     * Ports 3080 through 3100 are tried in order, because PORT_LIMIT is exclusive. That gives 21
     * candidates before launch falls back to a port chosen by the system.
     */
    private static final int PORT_MIN = 3080;
    private static final int PORT_LIMIT = 3101;

    // Process cleanup gives up after this long.
    private static final long KILL_MS = 2_000;

    public static final RegexPattern URL_TOKEN_PATTERN = new RegexPattern("https?://[^\\s'\"]*[?&#]token=[A-Za-z0-9._~%-]+");
    public static final RegexPattern TOKEN_CAPTURE_PATTERN = new RegexPattern("[?&#]token=([A-Za-z0-9._~%-]+)");
    public static final RegexPattern SENSITIVE_KEY_PATTERN = new RegexPattern("(?i)(key|token|secret|password)");

    /**
     * context supplies the cache, files and native library directories. manifest supplies the
     * launch template argv, the launch environment and the abi.
     */
    public final Context context;
    public final RuntimeConfig manifest;
    public final File rootfsDir;
    public final RuntimeListener log;
    /**
     * Counted down by onOutputLine when the server announces its token, and also by stop, so a
     * waiting thread is released on success and on shutdown alike. A CountDownLatch(1) cannot be
     * re-armed, so once opened it stays open for this instance.
     */
    public final CountDownLatch readyLatch = new CountDownLatch(1);

    /**
     * Built on the first getProcessTable call. Its tracked map of pid to command name outlives
     * single cleanup passes, so pids captured once keep being checked on later scans even when
     * /proc cannot be listed.
     */
    public final LazyValue processTable = new LazyValue(new SharedLockTask(this, 0));
    /**
     * Holds PORT_MIN until launch stores the port it found. onOutputLine builds the ready URL from
     * this field, not from the port printed in the output.
     */
    public int port = PORT_MIN;
    /**
     * launch fills selectedMode and fallbackReason, and sets spawned once the process starts.
     * getLaunchMode reports the mode only from then on.
     */
    public final LaunchInfo launchState = new LaunchInfo();

    public final ProcFiles procReader = new ProcFiles();

    /**
     * Set only after builder.start succeeds. stop reads it to decide whether there is anything to
     * terminate yet.
     */
    public volatile Process process;
    /**
     * Sticky once set by stop. After that, onOutputLine no longer looks for readiness, and launch
     * either refuses to spawn or force-stops right after spawning.
     */
    public volatile boolean stopRequested;
    public volatile boolean forceStop;
    public volatile boolean ready;
    public volatile Thread waitTask;
    /**
     * Non-null once a stop thread has been started; stop checks it so at most one stop thread is
     * started per launcher.
     */
    public volatile Thread stopTask;
    /**
     * Set only by onStartFailed, and only when the failure did not arrive after a stop request.
     */
    public volatile String failureReason;
    public volatile boolean started;
    /**
     * An instance field rather than a local, so the phone patch is inserted at most once over the
     * life of this launcher.
     */
    public boolean patchApplied;
    /**
     * directLaunch needs an ok direct status without a tawcroot attempt, while tawcrootLaunch
     * needs both. tawcrootLaunch is cleared again if building the tawcroot plan fails, so the two
     * are never both true.
     */
    public boolean directLaunch;
    public boolean tawcrootLaunch;
    /**
     * Mirrors launchState.fallbackReason. launch compares it against known reasons to choose the
     * explanatory log lines before spawning.
     */
    public String fallbackReason;

    /**
     * Stores collaborators only. Nothing is read from the rootfs until launch, findServerProcess
     * or a cleanup call.
     */
    public RuntimeLauncher(Context context, RuntimeConfig manifest, File rootfsDir, RuntimeListener log) {
        this.context = context;
        this.manifest = manifest;
        this.rootfsDir = rootfsDir;
        this.log = log;
    }

    /**
     * Reports the chosen method only while a spawned process is alive. Before spawning, or after
     * the process exits, it returns null even though launchState still holds the mode.
     */
    public final String getLaunchMode() {
        LaunchInfo info = launchState;
        Process candidate = process;
        boolean hasLive = candidate != null && candidate.isAlive();
        return info.spawned && hasLive ? info.selectedMode : null;
    }

    /**
     * Runs a full cleanup pass, not a read-only check: leftover runtime processes are signalled,
     * and with giveUpOnUnobserved false it retries until nothing remains and every pid was
     * observed, or until KILL_MS runs out. It locks this and then the process table, the same
     * order launch uses.
     */
    public final synchronized boolean isCleanupComplete() {
        ProcessCleanup result;
        synchronized (this) {
            synchronized (getProcessTable()) {
                result = cleanupProcesses(false);
            }
        }
        return result.complete;
    }

    // Signals the process only while /proc still shows the same command name and our uid.
    public static void killProcess(ProcessInfo process, int signal) {
        try {
            int pid = process.pid;
            // Re-reading stat just before signalling guards against pid reuse. If the pid now
            // names a program with another command name or another owner, nothing is sent. Any
            // read or kill failure, including the process vanishing between the checks, is
            // swallowed.
            ObjectPair parsed = ProcParser.parseStat(FileIo.readText(new File("/proc/" + pid + "/stat"), Charsets.DEFAULT));
            String currentComm = parsed != null ? (String) parsed.second : null;
            if (Objects2.areEqual(currentComm, process.comm)
                    && Os.stat("/proc/" + pid).st_uid == android.os.Process.myUid()) {
                Os.kill(pid, signal);
            }
        } catch (Throwable ignored) {
            HashUtils.wrapFailure(ignored);
        }
    }

    /**
     * Applies the pairs in the map's iteration order, each to the result of the previous one, so a
     * replacement containing a later key is substituted too. Example with {ROOTFS}=/r and
     * {TMP}=/t: "{ROOTFS}:{TMP}" becomes "/r:/t". A value without known keys passes through
     * unchanged.
     */
    public static final String substitutePlaceholders(String value, Map<String, String> placeholders) {
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            String key = entry.getKey();
            String replacement = entry.getValue();
            value = StringUtils.replace(value, key, replacement);
        }
        return value;
    }

    /**
     * Polls every 100 ms instead of blocking, so the wait can end at the deadline. The timeout is
     * converted to nanoseconds: 2000 ms becomes 2,000,000,000 ns, or about 20 checks. The result
     * is true only if the process is dead at the final check, and an interrupt during sleep
     * propagates to the caller.
     */
    public static boolean waitForExit(Process process, long timeoutMs) throws InterruptedException {
        long deadline = timeoutMs * 1_000_000L + System.nanoTime();
        while (process.isAlive() && System.nanoTime() < deadline) {
            Thread.sleep(100L);
        }
        return !process.isAlive();
    }

    // Returns the running web server named by the pid file, if it is one of ours.
    public final ProcessInfo findServerProcess() {
        File rootfsDir = this.rootfsDir;
        try {
            File pidFile = new File(rootfsDir, "tmp/dsh-web.pid");
            if (!pidFile.isFile()) {
                pidFile = null;
            }
            if (pidFile != null) {
                String pidText = StringUtils.trim(FileIo.readText(pidFile, Charsets.DEFAULT)).toString();
                if (pidText != null) {
                    Integer parsedPid = IntParser.parseInt(10, pidText);
                    if (parsedPid != null) {
                        int serverPid = parsedPid;
                        // Scans with no extra pids. It then keeps only the processes that
                        // selectOwned ties to this rootfs by its absolute or canonical path,
                        // excluding this app's own pid and passing an empty map of known pids.
                        ArrayList processes = scanProcesses(kotlin.collections.EmptySet.INSTANCE).processes;
                        ArrayList owned = ProcParser.selectOwned(processes,
                                ArrayOps.setOf(new String[]{rootfsDir.getAbsolutePath(), rootfsDir.getCanonicalPath()}),
                                android.os.Process.myPid(), java.util.Collections.EMPTY_MAP);
                        // Every owned process found is recorded in the tracked table, not only the
                        // server. A later cleanupProcesses scan therefore re-checks all of them by
                        // pid.
                        for (Object item : owned) {
                            ProcessInfo info = (ProcessInfo) item;
                            getProcessTable().tracked.put(info.pid, info.comm);
                        }
                        ProcessInfo found = null;
                        for (Object item : owned) {
                            if (((ProcessInfo) item).pid == serverPid) {
                                found = (ProcessInfo) item;
                                break;
                            }
                        }
                        if (found == null) {
                            return null;
                        }
                        // The matching pid must also have a non-empty argv with some element
                        // containing "/opt/node" or "dsh". A process under the rootfs running
                        // anything else yields null.
                        List argv = found.argv;
                        if (argv.isEmpty()) {
                            return null;
                        }
                        for (Object item : argv) {
                            String arg = (String) item;
                            if (StringUtils.contains(arg, "/opt/node", false) || StringUtils.contains(arg, "dsh", false)) {
                                return found;
                            }
                        }
                        return null;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the pid file is missing or its trimmed text does not parse as a decimal
        // number. Also reached after any exception, such as an unreadable pid file or a failing
        // getCanonicalPath.
        return null;
    }

    /**
     * Synchronized, so two threads passing lines at the same moment cannot both declare readiness
     * and start two ready tasks.
     */
    public final synchronized void onOutputLine(String line) {
        if (ready || stopRequested) return;

        RegexPattern urlPattern = RuntimeLauncher.URL_TOKEN_PATTERN;
        RegexMatch urlMatch = urlPattern.find(line, 0);
        if (urlMatch == null) return;

        String matchText = urlMatch.value();
        RegexPattern tokenPattern = TOKEN_CAPTURE_PATTERN;
        RegexMatch tokenMatch = tokenPattern.find(matchText, 0);
        if (tokenMatch == null) return;

        String token = (String) ((List) tokenMatch.groupValues()).get(1);
        if (token == null) return;

        // ready is set before the latch opens, so every later line returns at the first check. The
        // base URL uses the port chosen in launch.
        ready = true;
        readyLatch.countDown();
        String baseUrl = "http://127.0.0.1:" + port;
        BackgroundScheduler.start("dsh-ready", new BridgeActionTask(this, baseUrl, token, 10), 21);
    }

    /**
     * A failure arriving after a stop request counts as an effect of that stop: no reason is
     * recorded and the listener is not notified. In both branches the process is stopped without
     * force.
     */
    public final synchronized void onStartFailed(String reason) {
        if (stopRequested) {
            stop(false);
        } else {
            failureReason = reason;
            RuntimeListener.appendLog(log, "[dsh-app] start failed: ".concat(reason));
            log.notifyStartFailed(this);
            stop(false);
        }
    }

    public final ProcessTable getProcessTable() {
        return (ProcessTable) processTable.getValue();
    }

    // Reads every visible process of our uid from /proc; pids that could not be read are reported separately.
    public final ProcessScan scanProcesses(Set set) {
        int myUid = android.os.Process.myUid();
        int myPid = android.os.Process.myPid();
        Object pidsResult;
        try {
            File[] files = new File("/proc").listFiles();
            ArrayList pids;
            if (files != null) {
                pids = new ArrayList<>();
                for (File file : files) {
                    Integer pid = IntParser.parseInt(10, file.getName());
                    if (pid != null) {
                        pids.add(pid);
                    }
                }
            } else {
                Errors.raise("cannot enumerate /proc");
                pids = null;
            }
            pidsResult = Result.constructor_impl(pids);
        } catch (Throwable e) {
            pidsResult = HashUtils.createFailure(e);
        }
        ArrayList processes = new ArrayList<>();
        LinkedHashSet unavailable = new LinkedHashSet<>();
        LinkedHashSet gone = new LinkedHashSet<>();
        // When enumeration failed, only the caller's pids are checked, so tracked processes stay
        // observable. The union is made a set, so a pid both listed and passed in is visited once.
        boolean enumerationFailed = Result.isFailure_impl(pidsResult);
        List emptyList = EmptyList.INSTANCE;
        for (Object item : CollectionUtils.toSet(CollectionUtils.plus((Collection) (enumerationFailed ? emptyList : pidsResult), set))) {
            int pid = ((Number) item).intValue();
            // This app's own process is never reported, so cleanup cannot signal itself.
            if (pid == myPid) {
                continue;
            }
            Object uidResult;
            try {
                uidResult = Result.constructor_impl(ProcFiles.readUid(pid));
            } catch (Throwable e) {
                uidResult = HashUtils.createFailure(e);
            }
            // An unreadable uid leaves the pid's state unknown, so it is reported as unavailable.
            // A null uid or another user's uid puts the pid in gone, meaning it no longer belongs
            // to this app.
            if (Result.isFailure_impl(uidResult)) {
                unavailable.add(pid);
                continue;
            }
            Integer uid = (Integer) uidResult;
            if (uid == null || uid.intValue() != myUid) {
                gone.add(pid);
                continue;
            }
            Object statResult;
            try {
                statResult = Result.constructor_impl(ProcFiles.readProcFile(pid, "stat"));
            } catch (Throwable e) {
                statResult = HashUtils.createFailure(e);
            }
            if (Result.isFailure_impl(statResult)) {
                // An unreadable stat either means the process is gone or belongs to someone else now.
                Object recheck;
                try {
                    recheck = Result.constructor_impl(ProcFiles.readUid(pid));
                } catch (Throwable e) {
                    recheck = HashUtils.createFailure(e);
                }
                // If the recheck itself fails, the pid stays unavailable rather than gone, because
                // nothing shows it has left.
                if (Result.isSuccess_impl(recheck)) {
                    Integer uidAgain = (Integer) recheck;
                    if (uidAgain == null || uidAgain.intValue() != myUid) {
                        gone.add(pid);
                        continue;
                    }
                }
                unavailable.add(pid);
                continue;
            }
            String statContent = (String) statResult;
            // The state letter is the first character after the first ") " in stat; for example,
            // "123 (node) Z 1 ..." gives 'Z'. Zombie and dead processes count as gone. An empty
            // remainder gives null, which is not in the set.
            Set zombies = ArrayOps.setOf(new Character[]{'Z', 'X'});
            String afterStat = StringUtils.substringAfterOr(statContent, ") ", "");
            if (CollectionUtils.contains(zombies, afterStat.length() == 0 ? null : Character.valueOf(afterStat.charAt(0)))) {
                gone.add(pid);
                continue;
            }
            // parsed.second becomes the command name that killProcess and the tracked table
            // compare against. A stat that does not parse makes the pid unavailable.
            ObjectPair parsed = ProcParser.parseStat(statContent);
            if (parsed == null) {
                unavailable.add(pid);
                continue;
            }

            // Failing to read cmdline, environ or cwd marks the pid unavailable but still records
            // the process with an empty argv or a null field. A pid can therefore appear both in
            // processes and in unavailable.
            String cmdline;
            try {
                cmdline = ProcFiles.readProcFile(pid, "cmdline");
            } catch (Exception e) {
                unavailable.add(pid);
                cmdline = null;
            }
            List argvFiltered;
            if (cmdline != null) {
                ArrayList filtered = new ArrayList<>();
                argvFiltered = filtered;
                // Arguments are NUL-separated and empty pieces are dropped. Example:
                // "node\0app.js\0" gives [node, app.js].
                for (Object part : StringUtils.split(cmdline, new char[]{'\0'}, 0, 6)) {
                    if (((String) part).length() > 0) {
                        filtered.add(part);
                    }
                }
            } else {
                argvFiltered = null;
            }
            if (argvFiltered == null) {
                argvFiltered = emptyList;
            }

            String environ;
            try {
                environ = ProcFiles.readProcFile(pid, "environ");
            } catch (Exception e) {
                unavailable.add(pid);
                environ = null;
            }
            String runtimeRoot;
            if (environ != null) {
                // Only the first DSH_GO_RUNTIME_ROOT entry counts, and its value after the '='
                // becomes runtimeRoot; for example, "DSH_GO_RUNTIME_ROOT=/data/rootfs" gives
                // "/data/rootfs". cleanupProcesses refuses to prune temporary directories while
                // any scanned process carries one.
                Iterator iter = StringUtils.split(environ, new char[]{'\0'}, 0, 6).iterator();
                String rootValue = null;
                while (iter.hasNext()) {
                    String elem = (String) iter.next();
                    if (StringUtils.startsWith(elem, "DSH_GO_RUNTIME_ROOT=", false)) {
                        rootValue = elem;
                        break;
                    }
                }
                runtimeRoot = rootValue != null ? StringUtils.substringAfterChar(rootValue, '=') : null;
            } else {
                runtimeRoot = null;
            }

            String cwd;
            try {
                cwd = Os.readlink("/proc/" + pid + "/cwd");
            } catch (Exception e) {
                unavailable.add(pid);
                cwd = null;
            }

            processes.add(new ProcessInfo(pid, ((Number) parsed.first).intValue(), (String) parsed.second, argvFiltered, runtimeRoot, cwd));
        }
        // The last flag tells callers the list may be incomplete even when no single pid failed to
        // read.
        return new ProcessScan(processes, unavailable, gone, Result.isFailure_impl(pidsResult));
    }

    /**
     * Starts a background reader thread named dsh-stdout or dsh-stderr for the given stream. It
     * returns the thread so launch can hand both readers to the wait task.
     */
    public final Thread startPipeReader(BufferedReader reader, String source) {
        return BackgroundScheduler.start("dsh-".concat(source), new BridgeActionTask(reader, this, source, 9), 21);
    }

    // Kills the runtime's leftover processes: first a SIGQUIT round, then SIGKILL until none remain or time runs out.
    public final ProcessCleanup cleanupProcesses(boolean giveUpOnUnobserved) {
        try {
            int selfPid = android.os.Process.myPid();
            String[] rootPaths = new String[2];
            File rootfsDir = this.rootfsDir;
            rootPaths[0] = rootfsDir.getAbsolutePath();
            rootPaths[1] = rootfsDir.getCanonicalPath();
            Set roots = ArrayOps.setOf(rootPaths);
            // One deadline covers the whole loop, so a call gives up roughly KILL_MS after it
            // starts, plus at most one scan-and-signal round.
            long deadline = System.nanoTime() + KILL_MS * 1_000_000L;
            boolean graceful = true;

            while (true) {
                // Passing the tracked pids as extras re-checks every pid captured earlier, even if
                // it no longer sits under the rootfs or /proc cannot be listed.
                ProcessScan scan = scanProcesses(getProcessTable().tracked.keySet());
                Set unavailable = scan.unavailable;
                boolean listingFailed = scan.listingFailed;
                ArrayList processes = scan.processes;

                // Gone pids are dropped from the table. A pid whose command name changed is
                // dropped too, because the number now belongs to a different program.
                for (Object pid : scan.gone) {
                    getProcessTable().tracked.remove(Integer.valueOf(((Number) pid).intValue()));
                }

                for (Object item : processes) {
                    ProcessInfo info = (ProcessInfo) item;
                    String tableValue = (String) getProcessTable().tracked.get(info.pid);
                    if (tableValue != null && !tableValue.equals(info.comm)) {
                        getProcessTable().tracked.remove(Integer.valueOf(info.pid));
                    }
                }

                // selectOwned picks this round's targets from the scan, given both rootfs paths,
                // the app's pid and the tracked table. Each target is then recorded, so it is
                // followed on later rounds.
                ArrayList remaining = ProcParser.selectOwned(processes, roots, selfPid, getProcessTable().tracked);

                for (Object item : remaining) {
                    ProcessInfo info = (ProcessInfo) item;
                    getProcessTable().tracked.put(info.pid, info.comm);
                }

                // Tracked entries count as remaining even when this scan did not select them, for
                // example an unavailable pid still in the table. The loop therefore continues
                // until every captured identity is confirmed gone.
                boolean hasRemaining = !remaining.isEmpty() || !getProcessTable().tracked.isEmpty();

                // Success needs all three: nothing selected or tracked, a working /proc listing,
                // and no pid whose state could not be read.
                if (!hasRemaining && !listingFailed && unavailable.isEmpty()) {
                    // Temporary proot directories may only be pruned when no process could still be using them.
                    String tmpPath = new File(context.getCacheDir(), "proot-tmp").getAbsolutePath();
                    // Pruning is refused if any scanned process of this uid is owned, carries a
                    // runtime root, or has its working directory inside the proot-tmp cache
                    // directory.
                    boolean tempPruneSafe = true;
                    for (Object item : processes) {
                        ProcessInfo info = (ProcessInfo) item;
                        if (info.isOwned() || info.runtimeRoot != null || ProcParser.isUnder(info.cwd, tmpPath)) {
                            tempPruneSafe = false;
                            break;
                        }
                    }
                    return new ProcessCleanup(true, false, tempPruneSafe);
                }

                // Owned targets get SIGQUIT on the first round and SIGKILL on every later round,
                // about 25 ms apart. Targets that are not owned get SIGKILL from the start.
                ArrayList owned = new ArrayList<>();
                for (Object item : remaining) {
                    if (((ProcessInfo) item).isOwned()) {
                        owned.add(item);
                    }
                }

                for (Object item : owned) {
                    int signal = graceful ? OsConstants.SIGQUIT : OsConstants.SIGKILL;
                    killProcess((ProcessInfo) item, signal);
                }

                ArrayList unowned = new ArrayList<>();
                for (Object item : remaining) {
                    if (!((ProcessInfo) item).isOwned()) {
                        unowned.add(item);
                    }
                }

                for (Object item : unowned) {
                    killProcess((ProcessInfo) item, OsConstants.SIGKILL);
                }

                // With giveUpOnUnobserved, a round that finds nothing selected or tracked ends at
                // once, even if /proc could not be fully read. It then reports incomplete but with
                // no identities remaining; without the flag, only the deadline ends an incomplete
                // cleanup. Example: one unavailable pid, an empty table, giveUpOnUnobserved true:
                // the first round returns complete false, identitiesRemain false.
                if (!hasRemaining && giveUpOnUnobserved || System.nanoTime() >= deadline) {
                    int remainingCount = remaining.size();
                    int unavailableCount = unavailable.size();
                    String suffix = listingFailed ? "; /proc enumeration unavailable" : "";
                    String message = "[dsh-app] cleanup incomplete: " + remainingCount + " owned process(es) remain; "
                            + unavailableCount + " process observation(s) unavailable" + suffix;
                    RuntimeListener.appendLog(log, message);
                    return new ProcessCleanup(false, hasRemaining, false);
                }

                // The pause gives signalled processes time to exit before the next scan.
                Thread.sleep(25L);
                graceful = false;
            }
        } catch (Throwable thrown) {
            // InterruptedException from the sleep and IOException from getCanonicalPath leave here
            // unchecked.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and spawns the runtime in one pass: choose the method, clear old processes, pick a
     * port, render the command and environment, adjust the rootfs for the method, then start the
     * process and its helper threads. The caller's thread may block here, since cleanup alone can
     * take up to KILL_MS.
     */
    public final void launch(
            LinkedHashMap env,
            List argv,
            boolean directEligible,
            boolean prismEligible,
            boolean allowTawcroot,
            boolean accessibilityResolver,
            boolean authEligible,
            boolean phoneEligible,
            boolean speechEligible,
            boolean safeOnce,
            boolean resetLogs,
            AgentsFileWriter onLaunch
    ) throws IOException {
        try {
            if (process != null) {
                Errors.raise("already started");
                return;
            }
            // tawcroot is considered only for safeOnce launches without the safe-mode flag
            // directEligible. It is supported only on Android 10 (API 29) or later, with
            // libtawcroot.so present in the native library directory.
            boolean tawcrootEligible = safeOnce && !directEligible;
            String unsupportedReason = null;
            if (tawcrootEligible) {
                String nativeDir = context.getApplicationInfo().nativeLibraryDir;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    unsupportedReason = "tawcrootApiTooOld";
                } else if (!new File(nativeDir, "libtawcroot.so").isFile()) {
                    unsupportedReason = "tawcrootNotBundled";
                }
            }

            RuntimeStatus directStatus;
            // resetLogs true blocks the attempt and, further down, produces the "tawcrootFailed"
            // fallback reason. A tawcroot attempt queries DirectEngine with fixed flags; otherwise
            // the caller's flags are passed through.
            boolean tawcrootAttempt = tawcrootEligible
                    && !resetLogs
                    && unsupportedReason == null;

            if (tawcrootAttempt) {
                directStatus = DirectEngine.status(rootfsDir, true, false, false);
            } else {
                directStatus = DirectEngine.status(rootfsDir, allowTawcroot, directEligible, accessibilityResolver);
            }

            // Only the "incompatibleFiles" status leads to the relink step, and only after cleanup
            // reports complete.
            boolean needsRelink = Objects2.areEqual(directStatus.reason, "incompatibleFiles");
            ProcessCleanup cleanup;

            // Locks this and then the process table, the same order as isCleanupComplete.
            // giveUpOnUnobserved is true, so an unobservable pid delays startup only until a round
            // finds nothing selected or tracked.
            synchronized (this) {
                synchronized (getProcessTable()) {
                    cleanup = cleanupProcesses(true);
                }
            }

            if (needsRelink && cleanup.complete) {
                RuntimeListener progressLog = log;
                long startTime = System.nanoTime();
                List launchArgv = DirectEngine.rewriteBinds(rootfsDir, manifest.launchArgv, false);
                ArrayList extraBinds = CollectionUtils.withElement(DirectEngine.rootfsBind(rootfsDir), argv);
                // The bind section ends at /usr/bin/env, or at the template's end if that entry is
                // absent. Example: [proot, -b, /a:/b, --bind, /c:/d, /usr/bin/env, ...] gives
                // bindEnd 5 and positions 1..4. Positions 2 and 4 follow a bind flag, so the specs
                // are /a:/b and /c:/d.
                int envIndex = launchArgv.indexOf("/usr/bin/env");
                int bindEnd = envIndex < 0 ? launchArgv.size() : envIndex;
                // Bind arguments of the launch template, i.e. the values after -b / --bind before /usr/bin/env.
                kotlin.ranges.IntRange positions = Ranges.until(1, bindEnd);
                ArrayList bindPositions = new ArrayList<>();
                Iterator iterator = positions.iterator();
                while (true) {
                    Iterator span = iterator;
                    if (!span.hasNext()) {
                        break;
                    }
                    Object position = span.next();
                    int flagIndex = ((Number) position).intValue() - 1;
                    if (Objects2.areEqual(launchArgv.get(flagIndex), "-b") || Objects2.areEqual(launchArgv.get(flagIndex), "--bind")) {
                        bindPositions.add(position);
                    }
                }
                ArrayList bindSpecs = new ArrayList<>(CollectionUtils.sizeHint(bindPositions));
                for (Object position : bindPositions) {
                    bindSpecs.add((String) launchArgv.get(((Number) position).intValue()));
                }
                ArrayList allBinds = CollectionUtils.concat(bindSpecs, extraBinds);
                ArrayList bindTargets = new ArrayList<>(CollectionUtils.sizeHint(allBinds));
                // Only the guest side after the ':' is kept, so /c:/d gives /d. These targets,
                // including those from the caller's binds and the rootfs bind, are passed to the
                // tree cleaner.
                for (Object bind : allBinds) {
                    bindTargets.add(StringUtils.substringAfterChar((String) bind, ':'));
                }
                relink:
                {
                    CleanupOutcome relinked;
                    try {
                        // Any exception abandons relinking for this start only. The status becomes
                        // migrationFailed and launch continues with the compatible method. The
                        // progress indicator is hidden whether or not the cleaner finishes.
                        relinked = RootfsTreeCleaner.cleanupTree(
                                new RootfsTreeCleaner(this.rootfsDir, SyncFilesystemsAction.SYNC_FILESYSTEMS, bindTargets, null, null, 52),
                                new SharedLockTask(this, 1), 2);
                    } catch (Exception exception) {
                        RuntimeListener.appendLog(log, "[dsh-app] direct fallback: tidying PRoot links stopped (" +
                                exception.getClass().getSimpleName() + ": " + exception.getMessage() +
                                "); compatible launch this time, the next start continues");
                        directStatus = new RuntimeStatus("migrationFailed", false);
                        break relink;
                    } finally {
                        progressLog.setProgressVisible(false);
                    }

                    if (relinked instanceof NotEnoughSpace) {
                        // A shift by 20 divides by 1,048,576, so 314,572,800 bytes logs as 300 MB;
                        // any remainder is dropped.
                        NotEnoughSpace ns = (NotEnoughSpace) relinked;
                        long neededMB = ns.need >> 20;  // bytes to MB
                        long freeMB = ns.free >> 20;
                        RuntimeListener.appendLog(progressLog, "[dsh-app] direct fallback: tidying PRoot links needs " +
                                neededMB + " MB plus 128 MB spare, " + freeMB + " MB free; compatible launch this time");
                        directStatus = new RuntimeStatus("notEnoughSpace", false);
                    } else {
                        long durationMs = (System.nanoTime() - startTime) / 1_000_000L;
                        RuntimeListener.appendLog(progressLog, "[dsh-app] direct: moved " + ((CleanupResult) relinked).count + " PRoot links to real files in " + durationMs + " ms");
                        // After relinking, the rootfs is checked again. A null error means no
                        // incompatible files remain, and the direct method may go ahead.
                        String engineError = DirectEngine.checkIncompatibleFiles(rootfsDir);
                        directStatus = new RuntimeStatus(engineError, engineError == null);
                    }
                }
            }

            // Exactly one method results: tawcroot needs the attempt plus an ok status, direct
            // needs an ok status without the attempt, and proot covers every other case.
            tawcrootLaunch = tawcrootAttempt && directStatus.ok;
            directLaunch = directStatus.ok && !tawcrootAttempt;

            String launchFallback;
            // Reasons are tried in priority order, the engine's own reason first. Example:
            // safeOnce and directEligible true with no engine reason gives "safeRecovery".
            // safeOnce with resetLogs true, directEligible false and no engine reason gives
            // "tawcrootFailed".
            if (directStatus.reason != null) {
                launchFallback = directStatus.reason;
            } else if (tawcrootEligible && resetLogs) {
                launchFallback = "tawcrootFailed";
            } else if (unsupportedReason != null) {
                launchFallback = unsupportedReason;
            } else if ((allowTawcroot || safeOnce) && directEligible) {
                launchFallback = "safeRecovery";
            } else {
                launchFallback = null;
            }
            fallbackReason = launchFallback;

            String modeName = tawcrootLaunch ? "tawcroot" : (directLaunch ? "direct" : "proot");
            launchState.selectedMode = modeName;
            launchState.fallbackReason = launchFallback;

            // Any captured identity still alive blocks the launch. An incomplete observation
            // without captured identities only logs a warning and continues.
            if (cleanup.identitiesRemain) {
                Errors.raise("runtime cleanup incomplete; stop the engine and retry");
                return;
            }
            if (!cleanup.complete) {
                RuntimeListener.appendLog(log, "[dsh-app] starting with incomplete process observation; no captured runtime identities remain");
            }

            File pidFile = new File(rootfsDir, "tmp/dsh-web.pid");
            // The pid file is removed before start so findServerProcess does not read a pid left
            // by an earlier run. NOFOLLOW_LINKS makes a leftover symbolic link count as still
            // present.
            pidFile.delete();
            if (Files.exists(pidFile.toPath(), LinkOption.NOFOLLOW_LINKS)) {
                Errors.raise("cannot remove stale runtime pid file");
                return;
            }

            // First free port in 3080..3100, otherwise any free port.
            int foundPort = PORT_MIN;
            while (true) {
                if (foundPort >= PORT_LIMIT) {
                    // Port 0 lets the system choose; the number is read before the socket closes.
                    try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                        foundPort = socket.getLocalPort();
                    }
                    break;
                }
                try {
                    // A port counts as free if a loopback socket can bind it, and the socket is
                    // closed at once so the runtime can take the port. Any exception, not only an
                    // address in use, moves on to the next port.
                    new ServerSocket(foundPort, 1, InetAddress.getByName("127.0.0.1")).close();
                } catch (Exception ignored) {
                    // port in use
                    foundPort++;
                    continue;
                }
                break;
            }
            port = foundPort;

            File tmpDir = new File(context.getCacheDir(), "proot-tmp");
            tmpDir.mkdirs();
            // Stale temporary directories are reclaimed only when cleanup showed that no scanned
            // process could still use them. Entries left behind are retried on a later start.
            if (cleanup.tempPruneSafe) {
                TempReclaim reclaim = TempDirs.reclaim(tmpDir, new TempDirFilter(14, this));
                int removed = reclaim.reclaimed;
                if (removed > 0) {
                    RuntimeListener.appendLog(log, "[dsh-app] reclaimed " + removed + " stale proot temporary directories");
                }
                if (reclaim.incomplete) {
                    RuntimeListener.appendLog(log, "[dsh-app] proot temporary cleanup incomplete; retained entries for a later start");
                }
            }

            // Values for the manifest's argv and launch environment and for the caller's bind
            // specs. {PORT} is the port just chosen, and {ROOTFS} is the canonical rootfs path.
            Map placeholders = MapUtils.mapOf(new ObjectPair[]{
                    new ObjectPair("{NATIVE_LIB_DIR}", context.getApplicationInfo().nativeLibraryDir),
                    new ObjectPair("{ROOTFS}", rootfsDir.getCanonicalPath()),
                    new ObjectPair("{TMP}", tmpDir.getAbsolutePath()),
                    new ObjectPair("{FILES_DIR}", context.getFilesDir().getAbsolutePath()),
                    new ObjectPair("{PORT}", String.valueOf(port))
            });

            ArrayList direct = new ArrayList<>();
            String gateway = DirectEngine.rootfsBind(rootfsDir);
            // The manifest template with its bind arguments rewritten for the chosen method.
            // direct collects the final command built from it.
            List terminal = DirectEngine.rewriteBinds(
                    rootfsDir,
                    manifest.launchArgv,
                    directLaunch
            );

            ArrayList preUser = new ArrayList<>();
            // argv holds bind specs, each later written after -b. A spec equal to the default
            // bind, once placeholders are filled in, is dropped. Otherwise the rendered spec is
            // kept, and distinct removes repeats in first-seen order.
            for (Object arg : argv) {
                String renderedArg = substitutePlaceholders((String) arg, placeholders);
                if (!Objects2.areEqual(renderedArg, gateway)) {
                    preUser.add(renderedArg);
                }
            }

            Iterable bindPairs = CollectionUtils.distinct(
                    CollectionUtils.toList(preUser)
            );

            // scanProcesses reads DSH_GO_RUNTIME_ROOT back from /proc/<pid>/environ as
            // runtimeRoot, which marks processes started with this environment.
            Map baseEnv = MapUtils.plus(env, new ObjectPair("DSH_GO_RUNTIME_ROOT", rootfsDir.getCanonicalPath()));

            ObjectPair nodeOverride;
            if (directLaunch) {
                nodeOverride = null;
            } else {
                // For proot and tawcroot launches, an --import of the proot DNS module is appended
                // to any existing NODE_OPTIONS, and an empty or absent value is dropped. Example:
                // "--max-old-space-size=512" becomes "--max-old-space-size=512
                // --import=/opt/dsh-go/direct/proot-dns.mjs".
                String nodeOptions = (String) env.get("NODE_OPTIONS");
                String base = (nodeOptions == null || nodeOptions.length() == 0) ? null : nodeOptions;
                String joined = CollectionUtils.joinToString(
                        ArrayOps.listOfNotNull(new String[]{base, "--import=/opt/dsh-go/direct/proot-dns.mjs"}),
                        " ", null, null, null, 62);
                nodeOverride = new ObjectPair("NODE_OPTIONS", joined);
            }
            List nodeOverrides = kotlin.collections.CollectionsKt.listOfNotNull(nodeOverride);

            Map guestEnv;
            if (baseEnv.isEmpty()) {
                guestEnv = MapUtils.fromPairs(nodeOverrides);
            } else {
                // The LinkedHashMap copy keeps the base map's order, and an existing NODE_OPTIONS
                // key keeps its slot when the override replaces its value.
                LinkedHashMap merged = new LinkedHashMap<>(baseEnv);
                MapUtils.putAll(merged, nodeOverrides);
                guestEnv = merged;
            }

            if (manifest.launchArgv.isEmpty()) {
                Errors.raise("runtime manifest has no launch.argv");
                return;
            }

            // Each patch path loses its leading slash and is looked up inside the rootfs. None of
            // the search, auth or speech patches apply when directEligible is set.
            boolean searchPatch = !directEligible && authEligible
                    && new File(rootfsDir, StringUtils.removePrefix("/opt/dsh-app/search.patch.yml", "/")).isFile();

            boolean authPatch = !directEligible && phoneEligible
                    && new File(rootfsDir, StringUtils.removePrefix("/opt/dsh-app/auth/auth.patch.yml", "/")).isFile();

            boolean speechPatch = !directEligible && speechEligible
                    && new File(rootfsDir, StringUtils.removePrefix("/opt/dsh-app/speech.patch.yml", "/")).isFile();

            boolean bindsAdded = false;
            boolean safeReplaced = false;
            boolean guestEnvInline = false;

            // Patch arguments go right after an existing dsh-web patch, otherwise right after "dsh web" (22 chars).
            for (Object item : terminal) {
                String arg = (String) item;
                // Caller binds go in as -b pairs immediately before the first /usr/bin/env, inside
                // the bind section. A template without /usr/bin/env gets none.
                if (!bindsAdded && Objects2.areEqual(arg, "/usr/bin/env")) {
                    for (Object bind : bindPairs) {
                        direct.add("-b");
                        direct.add(bind);
                    }
                    bindsAdded = true;
                }
                // The {GUEST_ENV} marker is replaced by KEY=VALUE arguments and is not copied
                // itself. When it appears, the guest environment is not also put into the process
                // environment below.
                if (Objects2.areEqual(arg, "{GUEST_ENV}")) {
                    for (Object envItem : guestEnv.entrySet()) {
                        Map.Entry entry = (Map.Entry) envItem;
                        direct.add((String) entry.getKey() + "=" + (String) entry.getValue());
                    }
                    guestEnvInline = true;
                    continue;
                }

                String current = arg;

                String safeArg;
                // Safe mode swaps in the dsh-app-safe profile with the overlay patch. It uses the
                // {DSH_PROFILE_ARGS} marker when present, or else rewrites an argument holding
                // exactly one "/usr/local/bin/dsh web ". Without safe mode, the marker becomes
                // plain "web".
                if (StringUtils.contains(arg, "{DSH_PROFILE_ARGS}", false)) {
                    safeArg = StringUtils.replace(arg, "{DSH_PROFILE_ARGS}",
                            directEligible
                                    ? "--profile dsh-app-safe --from-default-profile web --patch /var/lib/dsh-app/safe-mode/overlay.patch.yml"
                                    : "web");
                } else if (!directEligible) {
                    safeArg = null;
                } else {
                    int at = StringUtils.indexOf(arg, "/usr/local/bin/dsh web ", 0, false, 6);
                    if (at >= 0 && StringUtils.indexOf(arg, "/usr/local/bin/dsh web ", at + 1, false, 4) < 0) {
                        safeArg = StringUtils.replace(arg, "/usr/local/bin/dsh web ",
                                "/usr/local/bin/dsh --profile dsh-app-safe --from-default-profile web --patch /var/lib/dsh-app/safe-mode/overlay.patch.yml ");
                    } else {
                        safeArg = null;
                    }
                }
                if (safeArg != null) {
                    safeReplaced = true;
                    current = safeArg;
                }

                // Each patch is inserted at most once, and only into an argument with exactly one
                // "/usr/local/bin/dsh web " and no --profile, so safe-mode arguments never get
                // one. Example: "exec /usr/local/bin/dsh web --port 1" has at = 5, so insertAt is
                // 27 and the patch lands between "web" and " --port 1". A single "--patch
                // /etc/dsh-app/dsh-web.patch.yml" (38 chars) moves the point to its end.
                if (prismEligible && !directEligible && !patchApplied) {
                    String phoneArg = null;
                    int at = StringUtils.indexOf(current, "/usr/local/bin/dsh web ", 0, false, 6);
                    if (at >= 0 && StringUtils.indexOf(current, "/usr/local/bin/dsh web ", at + 1, false, 4) < 0
                            && !StringUtils.contains(current, "--profile", false)) {
                        int patchAt = StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", at, false, 4);
                        int insertAt = patchAt >= 0
                                && StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", patchAt + 1, false, 4) < 0
                                ? patchAt + 38 : at + 22;
                        phoneArg = HashUtils.joinThree(current.substring(0, insertAt),
                                " --patch /opt/dsh-app/phone/phone.patch.yml", current.substring(insertAt));
                    }
                    if (phoneArg != null) {
                        patchApplied = true;
                        current = phoneArg;
                    }
                }

                // Later patches go in at the same point, so they end up before earlier ones. With
                // phone and search both applied, the result reads "dsh web --patch
                // /opt/dsh-app/search.patch.yml --patch /opt/dsh-app/phone/phone.patch.yml ...".
                if (searchPatch) {
                    String searchArg = null;
                    int at = StringUtils.indexOf(current, "/usr/local/bin/dsh web ", 0, false, 6);
                    if (at >= 0 && StringUtils.indexOf(current, "/usr/local/bin/dsh web ", at + 1, false, 4) < 0
                            && !StringUtils.contains(current, "--profile", false)) {
                        int patchAt = StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", at, false, 4);
                        int insertAt = patchAt >= 0
                                && StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", patchAt + 1, false, 4) < 0
                                ? patchAt + 38 : at + 22;
                        searchArg = HashUtils.joinThree(current.substring(0, insertAt),
                                " --patch /opt/dsh-app/search.patch.yml", current.substring(insertAt));
                    }
                    if (searchArg != null) {
                        // Clearing the local flag keeps the patch from being added to a later
                        // argument of the same command.
                        searchPatch = false;
                        current = searchArg;
                    }
                }

                if (authPatch) {
                    String authArg = null;
                    int at = StringUtils.indexOf(current, "/usr/local/bin/dsh web ", 0, false, 6);
                    if (at >= 0 && StringUtils.indexOf(current, "/usr/local/bin/dsh web ", at + 1, false, 4) < 0
                            && !StringUtils.contains(current, "--profile", false)) {
                        int patchAt = StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", at, false, 4);
                        int insertAt = patchAt >= 0
                                && StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", patchAt + 1, false, 4) < 0
                                ? patchAt + 38 : at + 22;
                        authArg = HashUtils.joinThree(current.substring(0, insertAt),
                                " --patch /opt/dsh-app/auth/auth.patch.yml", current.substring(insertAt));
                    }
                    if (authArg != null) {
                        authPatch = false;
                        current = authArg;
                    }
                }

                if (speechPatch) {
                    String speechArg = null;
                    int at = StringUtils.indexOf(current, "/usr/local/bin/dsh web ", 0, false, 6);
                    if (at >= 0 && StringUtils.indexOf(current, "/usr/local/bin/dsh web ", at + 1, false, 4) < 0
                            && !StringUtils.contains(current, "--profile", false)) {
                        int patchAt = StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", at, false, 4);
                        int insertAt = patchAt >= 0
                                && StringUtils.indexOf(current, "--patch /etc/dsh-app/dsh-web.patch.yml", patchAt + 1, false, 4) < 0
                                ? patchAt + 38 : at + 22;
                        speechArg = HashUtils.joinThree(current.substring(0, insertAt),
                                " --patch /opt/dsh-app/speech.patch.yml", current.substring(insertAt));
                    }
                    if (speechArg != null) {
                        speechPatch = false;
                        current = speechArg;
                    }
                }

                // Placeholders are filled in after all edits, so the safe-mode and patch searches
                // see the template's literal text.
                direct.add(substitutePlaceholders(current, placeholders));
            }

            // Safe mode must find something to replace; otherwise the launch is refused instead of
            // starting the normal profile.
            if (directEligible && !safeReplaced) {
                Errors.raise("safe mode: this runtime's launch command has no `dsh web` to replace");
                return;
            }

            ProcessBuilder builder = new ProcessBuilder(direct).directory(context.getFilesDir());
            Map<String, String> processEnv = builder.environment();
            // The child starts from an empty environment holding only system paths and the app's
            // home and temp directories. Manifest variables come next with placeholders filled,
            // and guest variables last, so a guest key overrides a manifest key of the same name.
            processEnv.clear();
            processEnv.put("PATH", "/system/bin:/system/xbin");
            processEnv.put("HOME", context.getFilesDir().getAbsolutePath());
            processEnv.put("TMPDIR", tmpDir.getAbsolutePath());
            String androidRoot = System.getenv("ANDROID_ROOT");
            processEnv.put("ANDROID_ROOT", androidRoot == null ? "/system" : androidRoot);
            String androidData = System.getenv("ANDROID_DATA");
            processEnv.put("ANDROID_DATA", androidData == null ? "/data" : androidData);
            processEnv.put("PROOT_TMP_DIR", tmpDir.getAbsolutePath());
            for (Object envItem : manifest.launchEnv.entrySet()) {
                Map.Entry entry = (Map.Entry) envItem;
                processEnv.put((String) entry.getKey(), substitutePlaceholders((String) entry.getValue(), placeholders));
            }
            if (!guestEnvInline) {
                processEnv.putAll(guestEnv);
            }

            Plan tawcroot;
            // Only a failure to build the tawcroot plan falls back here. The launch continues as
            // proot with the command already rendered, and both state fields record
            // "tawcrootUnsupported".
            if (tawcrootLaunch) {
                try {
                    tawcroot = ProotLaunchBuilder.buildLaunchSpec(rootfsDir.getCanonicalPath(),
                            context.getApplicationInfo().nativeLibraryDir, direct, MapUtils.copyOf(processEnv));
                } catch (UnsupportedLaunchException unsupported) {
                    RuntimeListener.appendLog(log, "[dsh-app] tawcroot fallback: " + unsupported.getMessage()
                            + "; compatible launch this time");
                    tawcrootLaunch = false;
                    fallbackReason = "tawcrootUnsupported";
                    launchState.selectedMode = "proot";
                    launchState.fallbackReason = "tawcrootUnsupported";
                    tawcroot = null;
                }
            } else {
                tawcroot = null;
            }

            // Files linked for an earlier tawcroot launch must become plain files again before another method runs.
            if (!tawcrootLaunch) {
                if (RootState.isActive(rootfsDir)) {
                    // Converting the links rewrites files under the rootfs, so it is refused while
                    // cleanup could not rule out running runtime processes.
                    if (!cleanup.complete) {
                        Errors.raise("runtime cleanup incomplete; stop the engine and retry");
                        return;
                    }
                    RuntimeListener progressLog = log;
                    long startTime = System.nanoTime();
                    ConversionResult outcome;
                    try {
                        outcome = new LinkRelocator(rootfsDir, SyncFilesystemsAction.SYNC_FILESYSTEMS, null, 12)
                                .convertLinks(new SharedLockTask(this, 2));
                    } finally {
                        progressLog.setProgressVisible(false);
                    }
                    // Sizes are reported in MB using the same 20-bit shift as the relink step, and
                    // the launch stops here.
                    if (outcome instanceof InsufficientSpace) {
                        InsufficientSpace noSpace = (InsufficientSpace) outcome;
                        long neededMB = noSpace.need >> 20;
                        long freeMB = noSpace.free >> 20;
                        Errors.raise("files from the tawcroot launch need " + neededMB
                                + " MB plus 128 MB spare to switch back, " + freeMB
                                + " MB free; free up space or turn tawcroot on again");
                        return;
                    }
                    RuntimeListener.appendLog(progressLog,
                            "[dsh-app] tawcroot: turned " + ((ConversionSummary) outcome).count
                                    + " linked names into files in " + (System.nanoTime() - startTime) / 1_000_000L
                                    + " ms");
                }
            }

            // Direct and tawcroot each replace the command, working directory and whole
            // environment with their own; the rendered ones serve only as input.
            if (directLaunch) {
                LaunchSpec directCommand = DirectEngine.buildLaunch(rootfsDir, manifest.abi, direct,
                        MapUtils.copyOf(processEnv));
                builder.command(directCommand.command).directory(directCommand.directory);
                processEnv.clear();
                processEnv.putAll(directCommand.environment);
            }

            if (tawcroot != null) {
                DevView links = tawcroot.devView;
                File linkDir = new File(links.path);
                // The dev view path must be a real directory: a symbolic link in its place, or a
                // path that is neither a directory nor creatable, aborts the launch. Each entry
                // link is deleted and recreated so it points at the current target.
                if (Files.isSymbolicLink(linkDir.toPath()) || !linkDir.isDirectory() && !linkDir.mkdirs()) {
                    Errors.fail(HashUtils.joinTwo("tawcroot: cannot create ", linkDir.getName()));
                    return;
                }
                for (Object linkItem : links.entries.entrySet()) {
                    Map.Entry entry = (Map.Entry) linkItem;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    Path path = new File(linkDir, key).toPath();
                    Files.deleteIfExists(path);
                    Files.createSymbolicLink(path, new File(value).toPath());
                }
                builder.command(tawcroot.argv).directory(new File(tawcroot.cwd));
                processEnv.clear();
                processEnv.putAll(tawcroot.environment);
            }

            // ready is reset before spawning so onOutputLine looks for the token of this run.
            ready = false;
            if (Objects2.areEqual(fallbackReason, "incompatibleFiles")) {
                RuntimeListener.appendLog(log, "[dsh-app] direct fallback: proot hard-link backing files need compatible launch; user preference and data retained");
            }
            if (Objects2.areEqual(fallbackReason, "directFailed")) {
                RuntimeListener.appendLog(log, "[dsh-app] direct fallback: direct launch failed before with this runtime; turn Direct on again to retry");
            }
            if (Objects2.areEqual(fallbackReason, "tawcrootFailed")) {
                RuntimeListener.appendLog(log, "[dsh-app] tawcroot fallback: tawcroot failed to start before with this runtime; turn tawcroot on again to retry");
            }
            // The " (safe recovery)" suffix appears under the same condition as the safeRecovery
            // fallback reason: directEligible together with allowTawcroot or safeOnce.
            RuntimeListener.appendLog(log, "[dsh-app] launch method: " + (tawcrootLaunch ? "tawcroot" : directLaunch ? "direct-glibc" : "proot")
                    + (!allowTawcroot && !safeOnce || !directEligible ? "" : " (safe recovery)"));
            List<String> command = builder.command();
            RuntimeListener.appendLog(log, "[dsh-app] launching ".concat(CollectionUtils.joinToString(command, " ", null, null, new ValueTransformer(this), 30)));
            // A stop requested before spawning ends the launch here. The listener gets an exit
            // report even though no process was started.
            if (stopRequested) {
                log.onExit(this, 0, true);
                return;
            }
            // onLaunch runs before the process starts and learns whether the direct method was
            // chosen.
            onLaunch.invoke(directLaunch);

            Process newProcess = builder.start();
            process = newProcess;
            launchState.spawned = true;

            Charset charset = Charsets.DEFAULT;
            InputStream inStream = newProcess.getInputStream();
            // Each stream is read on its own thread through an 8192-char buffer, so neither pipe
            // fills up unread.
            BufferedReader stdoutReader = new BufferedReader(new InputStreamReader(inStream, charset), 8192);
            Thread stdoutTask = startPipeReader(stdoutReader, "stdout");

            InputStream errStream = newProcess.getErrorStream();
            BufferedReader stderrReader = new BufferedReader(new InputStreamReader(errStream, charset), 8192);
            Thread stderrTask = startPipeReader(stderrReader, "stderr");

            // The wait thread receives both reader threads along with the process, and the
            // start-deadline thread watches the same process.
            waitTask = BackgroundScheduler.start("dsh-wait", new DispatchTask2(newProcess, this, stdoutTask, stderrTask, 7), 21);
            BackgroundScheduler.start("dsh-start-deadline", new StartDeadlineTask(this, newProcess), 21);

            // stop returns early while process is still null, so a stop requested during spawning
            // would be lost; it is re-issued here with force.
            if (stopRequested) stop(true);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Repeated calls only add force, which stays set once given. The latch is counted down so
     * anyone awaiting readiness wakes on shutdown. Only the first call made after a process exists
     * starts the dsh-stop thread; earlier calls leave stopRequested for launch to act on.
     */
    public final synchronized void stop(boolean force) {
        stopRequested = true;
        readyLatch.countDown();
        if (force) forceStop = true;
        if (stopTask != null) return;
        Process p = process;
        if (p == null) return;
        stopTask = BackgroundScheduler.start("dsh-stop", new StartDeadlineTask(p, this), 21);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at run time, so the original exception is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(t), although the
        // method never returns.
        throw (T) thrown;
    }
}
