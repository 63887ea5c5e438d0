package io.github.taldafen.dsh_app.phone.shell;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The android_shell tool's controller in the app: which backend (adb or Shizuku) it uses and
 * whether it is on (prefs "phone-android-shell"), the link that backend opened, and the commands
 * running on it. Each command runs as a job of the shell server (ShellJobCore), polled until done.
 */
public final class AndroidShellController {
    public static final String PREFS = "phone-android-shell";
    private static final long POLL_MS = 100L;

    private final Context context;
    private final Function0 onChanged;
    private final SharedPreferences prefs;
    public final ShellAdbBackend adb;
    public final ShellShizukuBackend shizuku;
    private final Set<Lease> leases = ConcurrentHashMap.newKeySet();
    private final ExecutorService canceller = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dsh-shell-cancel");
        thread.setDaemon(true);
        return thread;
    });
    /** Moves on with every configure and cancelAll: work of an older generation stops. */
    private volatile long generation;

    public AndroidShellController(Context context, Function0 onChanged) {
        this.context = context;
        this.onChanged = onChanged;
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.adb = new ShellAdbBackend(context, onChanged);
        this.shizuku = new ShellShizukuBackend(context, onChanged);
    }

    /** One command running on a link: what cancelAll must stop. */
    public static final class Lease {
        public final String jobId;
        public final ShellLink link;
        volatile boolean cancelled;

        Lease(String jobId, ShellLink link) {
            this.jobId = jobId;
            this.link = link;
        }
    }

    public final boolean enabled() {
        return prefs.getBoolean("enabled", false);
    }

    public final String backend() {
        return prefs.getString("backend", "shizuku");
    }

    private ShellLink link() {
        if ("adb".equals(backend())) {
            return adb.channelOrNull();
        }
        return shizuku.channelOrNull();
    }

    public final Map<String, Object> status() {
        ShellLink link = link();
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("enabled", enabled());
        map.put("backend", backend());
        map.put("connected", link != null && link.alive());
        map.put("adb", adb.status());
        map.put("shizuku", shizuku.status());
        return map;
    }

    /** Turns the tool on or off with its backend; turning it off or changing the backend drops the link. */
    public final Map<String, Object> configure(boolean enabled, String backend) {
        if (!"adb".equals(backend) && !"shizuku".equals(backend)) return failure("invalidArguments");
        boolean changed = !backend.equals(backend()) || enabled != enabled();
        if (!prefs.edit().putBoolean("enabled", enabled).putString("backend", backend).commit()) {
            return failure("saveFailed");
        }
        if (changed) {
            cancelAll();
            if (!enabled || !"adb".equals(backend)) adb.disconnect();
            if (!enabled || !"shizuku".equals(backend)) shizuku.disconnect();
        }
        onChanged.invoke();
        Map<String, Object> map = status();
        map.put("ok", true);
        map.put("errorCode", null);
        return map;
    }

    public final Map<String, Object> startPairing() {
        return adb.startPairing();
    }

    public final Map<String, Object> pairAdb(String code, Integer port) {
        long stamp = generation;
        return adb.pair(code, port, () -> generation == stamp);
    }

    public final boolean requestPermission() {
        return shizuku.requestPermission();
    }

    /** Connects the configured backend; the reply says whether a probed link is there. */
    public final Map<String, Object> connect(Integer port) {
        if (!enabled()) return failure("disabled");
        long stamp = generation;
        Function0 current = () -> generation == stamp && enabled();
        ShellConnection connection;
        try {
            connection = "adb".equals(backend()) ? adb.connect(port, current) : shizuku.connect(current);
        } catch (IOException e) {
            connection = new ShellConnection(null, "connectFailed");
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ok", connection.getLink() != null);
        map.put("errorCode", connection.getErrorCode());
        return map;
    }

    /**
     * Runs a command: refused when off or not connected; approval asks the user; the job is polled
     * until it is done, and cancelled once activeCheck no longer holds. The reply is the job's
     * snapshot map (ShellSnapshot.map), or ShellProtocol.failure.
     */
    /**
     * Runs a command that approval decides on for the backend and the uid it would run as: it runs
     * when the user allows it once or for the task.
     */
    public final Map<String, Object> execute(long tokenId, String command, long timeoutMs, Function0 activeCheck, unnamed.Combiner approval) {
        return execute(tokenId, command, timeoutMs, activeCheck, () -> {
            ShellLink link = link();
            Object decision = approval.invoke(backend(), link != null ? link.getUid() : -1);
            return decision == unnamed.PermissionDecision.ALLOW_ONCE || decision == unnamed.PermissionDecision.ALLOW_APP_FOR_TASK;
        });
    }

    public final Map<String, Object> execute(long tokenId, String command, long timeoutMs, Function0 activeCheck, Function0 approval) {
        String error = ShellProtocol.INSTANCE.commandError(command);
        if (error == null) error = ShellProtocol.INSTANCE.timeoutError(timeoutMs);
        if (error != null) return ShellProtocol.INSTANCE.failure(error, false);
        if (!enabled()) return ShellProtocol.INSTANCE.failure("disabled", false);
        ShellLink link = link();
        if (link == null || !link.alive()) return ShellProtocol.INSTANCE.failure("notConnected", false);
        if (!Boolean.TRUE.equals(approval.invoke())) return ShellProtocol.INSTANCE.failure("denied", false);
        long stamp = generation;
        Function0 authority = () -> generation == stamp && (Boolean) activeCheck.invoke();
        Lease lease = new Lease(tokenId + "-" + UUID.randomUUID(), link);
        leases.add(lease);
        try {
            Map<String, Object> start = new LinkedHashMap<>();
            start.put("op", "start");
            start.put("jobId", lease.jobId);
            start.put("command", command);
            start.put("timeoutMs", timeoutMs);
            Map<String, Object> reply = link.call(start, authority);
            Map<String, Object> poll = new LinkedHashMap<>();
            poll.put("op", "poll");
            poll.put("jobId", lease.jobId);
            long deadline = System.currentTimeMillis() + timeoutMs + ShellProtocol.RPC_TIMEOUT_MS;
            while (Boolean.TRUE.equals(reply.get("ok")) && !Boolean.TRUE.equals(reply.get("done"))) {
                if (!(Boolean) authority.invoke() || lease.cancelled) {
                    handleLease(this, link, lease);
                    return ShellProtocol.INSTANCE.failure("cancelled", true);
                }
                if (System.currentTimeMillis() > deadline) return ShellProtocol.INSTANCE.failure("timeout", true);
                Thread.sleep(POLL_MS);
                reply = link.call(poll, () -> true);
            }
            return reply;
        } catch (IOException e) {
            return ShellProtocol.INSTANCE.failure("transportLost", true);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            handleLease(this, link, lease);
            return ShellProtocol.INSTANCE.failure("cancelled", true);
        } finally {
            leases.remove(lease);
        }
    }

    /** A phone task's token ended: the commands it runs are cancelled on their links. */
    public final void cancel(long tokenId) {
        for (Lease lease : leases) {
            if (lease.jobId.startsWith(tokenId + "-")) {
                lease.cancelled = true;
                canceller.execute(new ShellDispatchTask(this, lease.link, lease, 0));
            }
        }
    }

    /** androidShellStop: every running command is cancelled on its link. */
    public final void cancelAll() {
        generation++;
        for (Lease lease : leases) {
            lease.cancelled = true;
            canceller.execute(new ShellDispatchTask(this, lease.link, lease, 0));
        }
    }

    /** Cancels the lease's job on the server; a lost link has ended it already. */
    public static void handleLease(AndroidShellController controller, ShellLink link, Lease lease) {
        Map<String, Object> cancel = new LinkedHashMap<>();
        cancel.put("op", "cancel");
        cancel.put("jobId", lease.jobId);
        try {
            link.call(cancel, () -> true);
        } catch (IOException ignored) {
        }
    }

    private static Map<String, Object> failure(String code) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("ok", false);
        map.put("errorCode", code);
        return map;
    }
}
