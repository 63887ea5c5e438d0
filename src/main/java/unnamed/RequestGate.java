/*
 * One-shot gate around a pending permission prompt. The first successful finish$default fixes a
 * GateDecision, releases the latch, detaches the StopSignal listener and runs the callbacks queued
 * by whenDecided. isPending, currentDecision and awaitDecision all go through checkTimeout, which
 * turns a stop reason or a passed deadline into a STOPPED or TIMEOUT decision and stops the store
 * on a failed health check. decision, holder and waiters are guarded by lock, while the store
 * listener is set and cleared under the StopSignal's own monitor.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.Result;
import kotlin.Unit;

public final class RequestGate {
    public final Object key;
    public final RequestConfig config;
    /**
     * Absolute time in the units clock returns; remainingMillis treats the difference as
     * milliseconds.
     */
    public final long deadline;
    public final Object lock;
    /**
     * Counted down once, by the call that finishes the gate; awaitDecision blocks on it.
     */
    public final CountDownLatch decided;
    public final Function0 clock;
    public final Function0 ready;
    public final Function0 healthCheck;
    public final StopSignal store;
    /**
     * The request allowed to finish the gate; an owner-specific finish is refused unless it
     * matches, and finishing clears it.
     */
    public PermissionRequest2 holder;
    /**
     * Mode copied into each decision built here.
     */
    public OverlayMode lastState;
    public GateDecision decision;
    /**
     * Callbacks added before a decision; finish$default drains them under lock and invokes them
     * after the lock is released.
     */
    public final ArrayList waiters;


    public RequestGate(Object key, RequestConfig config, long deadline, Function0 clock, Function0 ready, Function0 healthCheck, StopSignal store) {
        // Rejects a null key through getClass.
        key.getClass();

        this.key = key;
        this.config = config;
        this.deadline = deadline;
        this.clock = clock;
        this.ready = ready;
        this.healthCheck = healthCheck;
        this.store = store;
        this.lock = new Object();
        this.decided = new CountDownLatch(1);
        this.lastState = OverlayMode.NONE;
        this.waiters = new ArrayList();
        // The listener is installed under the store's monitor, the same monitor finish$default
        // uses to clear it.
        ImeListenerWrapper listener = new ImeListenerWrapper(13, this);
        synchronized(store) {
            store.listener = listener;
            Unit unit = Unit.INSTANCE;
        }

    }

    public final boolean isActiveOwner(PermissionRequest2 owner) {
        owner.getClass();
        // isPending may itself finish the gate through checkTimeout before the holder is compared
        // under lock.
        if(this.isPending()) {
            Object monitor = this.lock;
            synchronized(monitor) {
                if (this.holder == owner) {
                    return true;
                }
            }
        }

        return false;
    }

    public final GateDecision awaitDecision() {
        try {
            // Blocks up to remainingMillis and finishes with TIMEOUT if the wait runs out; an
            // interrupt stops the store with "stale" and restores the interrupt flag.
            if(!this.decided.await(this.remainingMillis(), TimeUnit.MILLISECONDS)) {
                // Mask 6 sets bits 2 and 4, so the reason and owner arguments are both dropped.
                finish$default(this, PromptResult.TIMEOUT, null, null, 6);
            }
        } catch (InterruptedException e) {
            this.store.stop("stale");
            Thread.currentThread().interrupt();
        }

        return this.currentDecision();
    }

    public final void checkTimeout() {
        // An existing stop reason wins over health, and health over the deadline, so a stopped
        // gate reports STOPPED with its reason even after the deadline.
        String reason = this.store.reason;
        if (reason != null) {
            // Mask 4 drops only the owner, so the stop reason is kept in the decision.
            finish$default(this, PromptResult.STOPPED, reason, null, 4);
        } else if(!this.isHealthy()) {
            this.store.stop("stale");
        } else if(((Number)this.clock.invoke()).longValue() >= this.deadline) {
            finish$default(this, PromptResult.TIMEOUT, null, null, 6);
        }

    }

    public final GateDecision currentDecision() {
        checkTimeout();
        GateDecision current;
        synchronized(lock) {
            current = this.decision;
        }
        // Still undecided, so an UNAVAILABLE decision is reported with the last mode.
        if (current == null) {
            return new GateDecision(PromptResult.UNAVAILABLE, this.lastState, "unavailable");
        }
        // only granting outcomes can still expire after they were decided
        boolean granting;
        switch(current.outcome) {
            case ALLOW_ONCE:
            case ALLOW_APP:
            case ALLOW_VISUAL:
            case OPEN:
            case CONTINUE:
                granting = true;
                break;
            default:
                granting = false;
                break;
        }
        if (isHealthy() && this.store.reason == null) {
            // A granting decision reached before the deadline is reported as TIMEOUT once the
            // deadline passes; other outcomes are returned as stored.
            if (granting && ((Number)this.clock.invoke()).longValue() >= this.deadline) {
                return new GateDecision(PromptResult.TIMEOUT, current.mode, null);
            }
            return current;
        }
        String reason = this.store.reason;
        // A stop without a recorded reason, such as a failed health check, reports "stale".
        return new GateDecision(PromptResult.STOPPED, current.mode, reason == null ? "stale" : reason);
    }

    // Bit 2 of mask drops the reason, bit 4 drops the owner.
    public static boolean finish$default(RequestGate gate, PromptResult outcome, String reason, PermissionRequest2 owner, int mask) {
        if ((mask & 2) != 0) {
            reason = null;
        }
        if ((mask & 4) != 0) {
            owner = null;
        }
        GateDecision result;
        Iterable pending;
        synchronized (gate.lock) {
            // Only the first finish wins; an owner-specific call must also match the current
            // holder, and either refusal returns false.
            if (gate.decision != null || owner != null && gate.holder != owner) {
                return false;
            }
            // For owner calls, a stale or expired gate overrides the requested outcome; owner-less
            // calls such as checkTimeout record the outcome as given.
            boolean stale = owner != null && (!gate.isHealthy() || gate.store.reason != null);
            boolean expired = owner != null && ((Number) gate.clock.invoke()).longValue() >= gate.deadline;
            if (stale) {
                result = new GateDecision(PromptResult.STOPPED, gate.lastState, "stale");
            } else if (expired) {
                result = new GateDecision(PromptResult.TIMEOUT, gate.lastState, null);
            } else {
                result = new GateDecision(outcome, gate.lastState, reason);
            }
            gate.decision = result;
            gate.holder = null;
            pending = CollectionUtils.toList(gate.waiters);
            gate.waiters.clear();
            Unit unit = Unit.INSTANCE;
        }
        StopSignal store = gate.store;
        synchronized (store) {
            store.listener = null;
        }
        // The latch release and the callbacks happen outside lock, and each callback's exception
        // is caught so that the remaining callbacks still run.
        gate.decided.countDown();
        for (Function1 callback : (Iterable<Function1>) pending) {
            try {
                callback.invoke(result);
                Result.constructor_impl(Unit.INSTANCE);
            } catch (Throwable e) {
                Failures.toFailure(e);
            }
        }
        return true;
    }

    /** Stops a pending prompt with {@code reason}; false when it was decided already. */
    public final boolean cancel(String reason) {
        boolean pending = isPending();
        // checkTimeout afterwards records a STOPPED decision from the store's reason when one is
        // set.
        store.stop(reason);
        checkTimeout();
        return pending;
    }

    public final boolean isPending() {
        // checkTimeout runs first, so an expired or stopped gate is decided before the check.
        checkTimeout();
        boolean pending;
        synchronized (lock) {
            pending = decision == null;
        }
        return pending;
    }

    public final long remainingMillis() {
        long now = ((Number) clock.invoke()).longValue();
        long remaining = deadline - now;
        // Clamped at 0; for example, a deadline of 1000 at time 1200 gives 0.
        if (remaining < 0L) {
            return 0L;
        }
        return remaining;
    }

    // Runs the callback now if already decided, otherwise once a decision is made.
    public final void whenDecided(Function1 callback) {
        GateDecision current;
        synchronized (lock) {
            current = this.decision;
            // The check and the enqueue share the lock with the drain in finish$default, so each
            // callback is either queued before the drain or sees the decision and runs here,
            // exactly once.
            if (current == null) {
                waiters.add(callback);
            }
        }
        if (current != null) {
            callback.invoke(current);
        }
    }

    // A failing health check counts as unhealthy.
    public final boolean isHealthy() {
        Function0 healthCheck = this.healthCheck;
        Object outcome;
        try {
            outcome = Result.constructor_impl(healthCheck.invoke());
        } catch (Throwable e) {
            outcome = Failures.createFailure(e);
        }
        Boolean fallback = Boolean.FALSE;
        // A thrown exception maps to false; otherwise the check's Boolean result is returned.
        return (Boolean) (Result.isFailure_impl(outcome) ? fallback : outcome);
    }

}
