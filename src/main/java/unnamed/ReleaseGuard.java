package unnamed;

import android.os.Build;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundPolicy;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function0;

/**
 * The phone self-check controller of dsh/phone: at most one run at a time, reserved as pending
 * while its lease and channel are taken, then active until its cleanup. Replies are maps with
 * "v" 1, "accepted", an optional "error" wire code and the current run.
 */
public final class ReleaseGuard {
    public final Object lock = new Object();
    public final BackgroundControl backgroundControl;
    public final android.content.Context context;
    public final SelfCheckLeases leases;
    public final Executor executor;
    /** The reason no self-check may start now (phone control off, a task running), or null. */
    public final Function0 precheck;
    /** Whether this device can run the background self-check at all. */
    public final Function0 available;
    /** Publishes the phone status after a run changed. */
    public final Function0 onChanged;
    public PendingSelfCheck pending;
    public ReleaseContext active;

    public ReleaseGuard(PhoneControl control, SelfCheckLeases leases) {
        this.backgroundControl = control.backgroundControl;
        this.context = control.context;
        this.leases = leases;
        this.executor = control.executor;
        this.precheck = () -> control.isSuspended() ? ServiceErrorCode.PHONE_DISABLED
                : control.hasActiveTask() ? ServiceErrorCode.BUSY : null;
        this.available = () -> Build.VERSION.SDK_INT >= BackgroundPolicy.MIN_SDK;
        this.onChanged = () -> {
            control.publishStatus();
            return kotlin.Unit.INSTANCE;
        };
    }

    /** A refusal that names no run; taken without the lock. */
    public Map rejected(ServiceErrorCode code) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("v", 1);
        map.put("accepted", false);
        map.put("error", code.getWire());
        return map;
    }

    /** The reply with the current run, if any. Called under the lock. */
    public Map snapshot(boolean accepted, ServiceErrorCode code) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("v", 1);
        map.put("accepted", accepted);
        if (code != null) {
            map.put("error", code.getWire());
        }
        ReleaseContext run = active;
        map.put("run", run != null ? run.map() : null);
        return map;
    }

    /** Drops a pending start that failed before it became active. */
    public Map abandon(PendingSelfCheck session, ServiceErrorCode code) {
        synchronized (lock) {
            if (pending == session) {
                pending = null;
            }
            return snapshot(false, code);
        }
    }

    /** Cancels the run with this handle, or the pending start; accepted only when one matched. */
    public Map cancel(String runHandle) {
        boolean matched = false;
        synchronized (lock) {
            ReleaseContext run = active;
            if (run != null && run.inProgress && run.runHandle.equals(runHandle) && !run.cancelled) {
                run.cancelled = true;
                matched = true;
            }
        }
        if (matched) {
            onChanged.invoke();
        }
        synchronized (lock) {
            return snapshot(matched, matched ? null : ServiceErrorCode.INVALID_ARGUMENTS);
        }
    }

    /** Whether the run may go on: still the active one, not cancelled, its session still current. */
    public boolean isCurrent(ReleaseContext run) {
        synchronized (lock) {
            if (active != run || run.cancelled) {
                return false;
            }
        }
        return (Boolean) run.guard.invoke();
    }

    /** Runs the task while the run is current; false, without running it, once the run is not. */
    public boolean runIfCurrent(ReleaseContext run, Function0<Boolean> task) {
        return isCurrent(run) && task.invoke();
    }

    /** Gives back the run's channel and lease, once, and ends it. */
    public void cleanUp(ReleaseContext run) {
        synchronized (lock) {
            if (run.cleanedUp) {
                return;
            }
            run.cleanedUp = true;
            run.phase = "cleaning";
        }
        run.borrow.release();
        leases.release(run.lease);
        synchronized (lock) {
            run.inProgress = false;
            run.phase = run.cancelled ? "cancelled" : "finished";
        }
    }
}
