/*
 * Coordinates one exclusive operation session guarded by a single monitor. tryLock hands out a
 * TaskOwner stamped with the current token and generation, and calls that take a TaskOwner use
 * isCurrent to decide whether that owner may still act. A hold opened by beginSession blocks new
 * sessions and invalidates owners until its deadline passes. Idle timeout, cancel, forceIdle,
 * reset and markChanged bump the generation so that stale owners are refused. Snapshots reach the
 * callbacks through notifyListeners, which every caller here invokes after leaving the lock, while
 * awaitQuiet waiters are woken with notifyAll.
 */
package unnamed;

import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;

public final class OperationLockManager {
    /**
     * Returns the current time as a Number. Every time comparison here uses it (hold deadline,
     * idle timeout, the awaitQuiet budget), so all of them share its unit.
     */
    public final Function0 clock;

    public final long holdTimeoutMs;

    /**
     * Length of a hold: beginSession sets the deadline this far ahead, and tryLock pushes a user
     * hold out by the same amount each time it refuses a caller.
     */
    public final long extendMs;

    /**
     * When not null, supplies each new session token; otherwise tokens count up from nextToken,
     * which starts at 1.
     */
    public final Function0 tokenSupplier;

    public final Object lock;

    public long nextToken;

    /**
     * Token of the latest session. Only tryLock replaces it, when a session starts, so it stays
     * set after that session ends.
     */
    public long token;

    /**
     * Bumped when a session starts or ends, when a hold begins or is cleared, and by reset and
     * markChanged. TaskOwner stamps are compared against it, so any bump makes earlier owners
     * stale.
     */
    public long generation;

    /**
     * Counts session begins, beginOrRenew restarts and markChanged calls; tryLock refuses callers
     * that quote an older value.
     */
    public long sequence;

    public boolean active;

    public String message;

    public final LinkedHashSet items;

    public final LinkedHashSet listeners;

    public boolean paused;

    /**
     * End of the current hold in clock time. While the clock reads below it, isCurrent fails for
     * every owner and tryLock refuses. Setting it to 0 clears the hold for any clock that reads
     * zero or more.
     */
    public long deadline;

    public String pendingReason;

    public ScreenEvent source;

    /**
     * Reported in snapshots. beginSession raises it when it interrupts a live session, or keeps it
     * when an earlier flagged hold is still running; buildState clears it once the hold is over.
     */
    public boolean pendingFlag;

    /**
     * Count of outstanding work. While it is above zero the session never counts as idle and
     * forceIdle refuses. touchAndRelease decrements it, never below zero.
     */
    public int pendingCount;

    /**
     * Raised at most once per session by acquireWithSet and cleared by resetState; snapshots
     * report it only for a live session.
     */
    public boolean flagged;

    /**
     * Generation at which screenStates and screenPending were last valid; putScreenState wipes
     * both maps once the generation has moved past it. It starts at -1, so the first call always
     * wipes them.
     */
    public long lastSyncGeneration;

    public final LinkedHashMap screenStates;

    public final LinkedHashMap screenPending;

    public final HashSet keys;

    public long lastActivityTime;

    public final ArrayList queue;

    /**
     * Snapshot callbacks. The copy-on-write list lets notifyListeners iterate without the lock
     * while callbacks are added or removed.
     */
    public final CopyOnWriteArrayList callbacks;

    /**
     * Default-argument bridge: bit 4 of flags replaces the event with USER. start passes 4 and
     * startIfCurrent passes 6 (6 & 4 = 4), so both record USER; clearPending passes 2 (2 & 4 = 0)
     * and keeps its own event. It reads the clock once and expects the caller to hold the lock.
     */
    public static SessionHandle beginSessionNow$default(OperationLockManager operationLockManager, String reason, ScreenEvent screenEvent, int flags) {
        if ((flags & 4) != 0) {
            screenEvent = ScreenEvent.USER;
        }
        return operationLockManager.beginSession(reason, ((Number) operationLockManager.clock.invoke()).longValue(), screenEvent);
    }

    /**
     * Default-argument bridge: flag bits 4, 8 and 16 reset z to false, the name to null and the
     * set to empty. It refuses inactive or stale owners. Otherwise it merges the set into items,
     * records the name, and raises flagged at most once per session, notifying listeners only on
     * that first raise. It returns true even when nothing changed.
     */
    public static boolean acquireWithSet$default(OperationLockManager operationLockManager, TaskOwner taskOwner, boolean z, String str, Set set, int flags) {
        String name;
        Set added;
        boolean changed = false;
        if ((flags & 4) != 0) {
            z = false;
        }
        if ((flags & 8) != 0) {
            name = null;
        } else {
            name = str;
        }
        if ((flags & 16) != 0) {
            added = EmptySet.INSTANCE;
        } else {
            added = set;
        }
        synchronized (operationLockManager.lock) {
            if (!taskOwner.active || !operationLockManager.isCurrent(taskOwner)) {
                return false;
            }
            ArrayAppender.addAll(operationLockManager.items, added);
            if (name != null) {
                operationLockManager.listeners.add(name);
            }
            if (z && !operationLockManager.flagged) {
                operationLockManager.flagged = true;
                changed = true;
            }
            Unit unit = Unit.INSTANCE;
        }
        if (changed) {
            operationLockManager.notifyListeners(operationLockManager.snapshot());
        }
        return true;
    }

    public OperationLockManager(Function0 clock, Function0 tokenSupplier, int flags) {
        // Bit 2 enables a 30-minute idle timeout; otherwise the hold never expires.
        long timeout;
        if ((flags & 2) != 0) {
            timeout = 1800000L;
        } else {
            timeout = Long.MAX_VALUE;
        }
        this.clock = clock;
        this.holdTimeoutMs = timeout;
        // Every hold lasts 30000 clock units, whatever the flags say.
        this.extendMs = 30000L;
        this.tokenSupplier = tokenSupplier;
        this.lock = new Object();
        this.nextToken = 1L;
        this.items = new LinkedHashSet();
        this.listeners = new LinkedHashSet();
        this.lastSyncGeneration = -1L;
        this.screenStates = new LinkedHashMap();
        this.screenPending = new LinkedHashMap();
        this.keys = new HashSet();
        this.queue = new ArrayList();
        this.callbacks = new CopyOnWriteArrayList();
    }

    public final boolean containsInSet(String value) {
        boolean contains;
        synchronized (this.lock) {
            contains = this.items.contains(value);
        }
        return contains;
    }

    /**
     * Records the latest screen snapshot per app state, for a live, current owner only. A snapshot
     * whose screen differs from appState is treated as null, which removes the entry. Any change
     * to the stored value also drops the matching pending entry. Example: storing S under key A
     * after S' was there removes screenPending[A].
     */
    public final void putScreenState(TaskOwner taskOwner, AppState appState, ScreenSnapshot screenSnapshot) {
        ScreenSnapshot current;
        synchronized (this.lock) {
            if (!taskOwner.active || !isCurrent(taskOwner)) {
                return;
            }
            // A new generation means the maps belong to an earlier session, so they are wiped
            // before use.
            if (this.lastSyncGeneration != this.generation) {
                this.screenStates.clear();
                this.screenPending.clear();
                this.lastSyncGeneration = this.generation;
            }
            current = null;
            if ((screenSnapshot != null ? screenSnapshot.getScreen() : null) == appState) {
                current = screenSnapshot;
            }
            if (!Equality.areEqual(this.screenStates.get(appState), current)) {
                this.screenPending.remove(appState);
            }
            if (current == null) {
                this.screenStates.remove(appState);
            } else {
                this.screenStates.put(appState, current);
            }
        }
    }

    /**
     * Opens a USER hold only if the owner is still current, then publishes the resulting snapshot
     * after the lock is released.
     */
    public final void renewAndNotify(TaskOwner taskOwner, String reason) {
        SessionHandle handle = startIfCurrent(taskOwner, reason);
        if (handle == null) {
            return;
        }
        notifyListeners(handle.snapshot);
    }

    /**
     * Bumping the generation invalidates every outstanding owner and clears any hold, but leaves
     * an active session's flag and data in place.
     */
    public final void reset() {
        synchronized (this.lock) {
            this.generation++;
            this.deadline = 0;
            this.pendingReason = null;
            this.pendingFlag = false;
            Unit unit = Unit.INSTANCE;
        }
        notifyListeners(snapshot());
    }

    /**
     * Reads fields without locking; every caller here holds the lock. With the 1800000 timeout,
     * last activity at 0 counts as idle at 1800001 but not at 1800000. No long can exceed
     * Long.MAX_VALUE, so with that timeout the method always returns false.
     */
    public final boolean isIdle(long now) {
        if (!this.active || this.paused || this.pendingCount != 0 || now - this.lastActivityTime <= this.holdTimeoutMs) {
            return false;
        }
        return true;
    }

    /**
     * When no live session exists (inactive or idle), it only ends the session or bumps the
     * generation, bumps the sequence and opens no hold. Otherwise it interrupts the live session
     * with a hold through beginSession.
     */
    public final SessionHandle beginOrRenew(String reason, ScreenEvent screenEvent) {
        SessionHandle sessionHandle;
        synchronized (this.lock) {
            long longValue = ((Number) this.clock.invoke()).longValue();
            if (!this.active || isIdle(longValue)) {
                this.sequence++;
                if (this.active) {
                    resetState();
                } else {
                    this.generation++;
                }
                this.lock.notifyAll();
                return new SessionHandle(buildState(longValue));
            }
            sessionHandle = beginSession(reason, longValue, screenEvent);
        }
        return sessionHandle;
    }

    /** Starts a hold now, as the user's (the accessibility probe's begin command). */
    public final SessionHandle start(String reason) {
        synchronized (this.lock) {
            return beginSessionNow$default(this, reason, null, 4);
        }
    }

    /**
     * Returns null, and opens no hold, when the owner is no longer current. The snapshot is not
     * published here.
     */
    public final SessionHandle startIfCurrent(TaskOwner taskOwner, String reason) {
        synchronized (this.lock) {
            if (isCurrent(taskOwner)) {
                return beginSessionNow$default(this, reason, null, 6);
            }
        }
        return null;
    }

    /**
     * Caller must hold the lock. It ends any active session, bumps the sequence, and opens a hold
     * of extendMs from now tagged with the reason and event; pausing is cleared and waiters are
     * woken. Example: now 1000 gives a deadline of 31000.
     */
    public final SessionHandle beginSession(String reason, long now, ScreenEvent screenEvent) {
        // Computed before resetState clears active, so interrupting a live, non-idle session
        // raises the flag; a flagged hold that is still running keeps it.
        this.pendingFlag = (now < this.deadline && this.pendingFlag) || (this.active && !isIdle(now));
        this.sequence++;
        if (this.active) {
            resetState();
        } else {
            this.generation++;
        }
        this.deadline = this.extendMs + now;
        this.pendingReason = reason;
        this.source = screenEvent;
        this.paused = false;
        this.lock.notifyAll();
        return new SessionHandle(buildState(now));
    }

    public final void touchLastActive(TaskOwner taskOwner) {
        synchronized (this.lock) {
            if (taskOwner != null) {
                if (isCurrent(taskOwner)) {
                    this.lastActivityTime = ((Number) this.clock.invoke()).longValue();
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Unlike the activity refresh, the pending-count decrement happens even for a stale or null
     * owner.
     */
    public final void touchAndRelease(TaskOwner taskOwner) {
        synchronized (this.lock) {
            if (taskOwner != null) {
                if (isCurrent(taskOwner)) {
                    this.lastActivityTime = ((Number) this.clock.invoke()).longValue();
                }
            }
            int count = this.pendingCount;
            if (count > 0) {
                count--;
                this.pendingCount = count;
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    public final long getSequence() {
        long j;
        synchronized (this.lock) {
            j = this.sequence;
        }
        return j;
    }

    /**
     * The timeout budget is fixed from the clock at entry, and timing out while still paused
     * returns false. With no active session at entry, the owner check is skipped and only the hold
     * matters.
     */
    public final boolean awaitQuiet(long timeoutMs) throws InterruptedException {
        long until = ((Number) this.clock.invoke()).longValue() + timeoutMs;
        synchronized (this.lock) {
            long ownerToken = this.token;
            boolean quiet = false;
            if (!this.active) {
                ownerToken = 0;
            }
            // Waits while paused; afterwards the owner must be unchanged and the hold over.
            while (true) {
                if (!this.paused) {
                    if (ownerToken != 0 && (!this.active || this.token != ownerToken)) {
                        break;
                    }
                    if (((Number) this.clock.invoke()).longValue() >= this.deadline) {
                        quiet = true;
                    }
                    break;
                }
                long remaining = until - ((Number) this.clock.invoke()).longValue();
                if (remaining <= 0) {
                    break;
                }
                // Waits in slices of at most one second, so the clock is re-read even if no
                // notifyAll arrives; the lock is released while waiting.
                this.lock.wait(Math.min(remaining, 1000L));
            }
            return quiet;
        }
    }

    /**
     * A non-null expectedSequence must match the current sequence, so a caller from before a
     * session restart is refused. During a hold the call is refused too, with a message chosen by
     * the hold's source. Otherwise it starts a session if none is active and returns an owner
     * stamped with the current token and generation. The started value tells whether this call
     * created the session.
     */
    public final TouchOutcome tryLock(Long expectedSequence) {
        TouchAccepted touchAccepted;
        boolean started;
        synchronized (this.lock) {
            if (expectedSequence != null && expectedSequence.longValue() != this.sequence) {
                return new TouchRejected("你停止了本轮手机操作，本轮不再执行手机动作；下一轮会恢复，届时会重新向你确认");
            }
            long longValue = ((Number) this.clock.invoke()).longValue();
            if (longValue < this.deadline) {
                ScreenEvent current = this.source;
                // Each attempt during a user hold pushes the deadline out again, so a user hold
                // ends only after extendMs pass with no attempts.
                if (current == ScreenEvent.USER) {
                    this.deadline = longValue + this.extendMs;
                }
                return new TouchRejected(current == ScreenEvent.USER
                        ? "你停止了本轮手机操作，本轮不再执行手机动作；下一轮会恢复，届时会重新向你确认"
                        : "手机操控被系统中断（熄屏或无障碍断开），本轮不再执行手机动作；恢复后下一轮会重新向你确认");
            }
            started = false;
            this.pendingFlag = false;
            // A session idle past the timeout is ended first, so this call then starts a fresh one
            // with a new token.
            if (this.active && !this.paused && longValue - this.lastActivityTime > this.holdTimeoutMs) {
                resetState();
            }
            if (!this.active) {
                started = true;
                this.active = true;
                long newToken;
                if (this.tokenSupplier != null) {
                    newToken = ((Number) this.tokenSupplier.invoke()).longValue();
                } else {
                    // Without a supplier, tokens come from a counter: 1, 2, 3 and so on.
                    newToken = this.nextToken;
                    this.nextToken = newToken + 1L;
                }
                this.token = newToken;
                this.generation++;
                this.pendingReason = null;
            }
            this.lastActivityTime = longValue;
            touchAccepted = new TouchAccepted(new TaskOwner(this.token, this.generation, true), started);
            Unit unit = Unit.INSTANCE;
        }
        if (started) {
            notifyListeners(snapshot());
        }
        return touchAccepted;
    }

    /**
     * An owner is current only if its token, generation and active flag all match, no hold is
     * running, and an active session has not gone idle. Caller must hold the lock; the clock is
     * read up to twice.
     */
    public final boolean isCurrent(TaskOwner taskOwner) {
        if (taskOwner.token != this.token || taskOwner.generation != this.generation || taskOwner.active != this.active || ((Number) this.clock.invoke()).longValue() < this.deadline || (this.active && isIdle(((Number) this.clock.invoke()).longValue()))) {
            return false;
        }
        return true;
    }

    public final boolean isPaused() {
        boolean z;
        synchronized (this.lock) {
            z = this.paused;
        }
        return z;
    }

    /**
     * Caller must hold the lock. It ends the session and empties its per-session data, but leaves
     * the token, hold fields, sequence and lastActivityTime as they are. Setting
     * lastSyncGeneration to the new generation keeps putScreenState from wiping the already-empty
     * maps again.
     */
    public final void resetState() {
        this.generation++;
        this.active = false;
        this.items.clear();
        this.listeners.clear();
        this.screenStates.clear();
        this.screenPending.clear();
        this.lastSyncGeneration = this.generation;
        this.flagged = false;
        this.keys.clear();
        this.queue.clear();
        this.message = null;
        this.paused = false;
    }

    /**
     * Does nothing, and publishes nothing, when no session is active.
     */
    public final void cancel() {
        synchronized (this.lock) {
            if (!this.active) {
                return;
            }
            resetState();
            this.lock.notifyAll();
            Unit unit = Unit.INSTANCE;
        }
        notifyListeners(snapshot());
    }

    /**
     * Opens a hold tagged with the given event and a fixed reason, then publishes the snapshot.
     */
    public final void clearPending(ScreenEvent screenEvent) {
        SessionHandle handle;
        synchronized (this.lock) {
            handle = beginSessionNow$default(this, "旧任务清理尚未确认", screenEvent, 2);
        }
        notifyListeners(handle.snapshot);
    }

    /**
     * Returns null when the token differs, work is pending, or there is neither an active session
     * nor a running hold. Otherwise it ends the session or bumps the generation, clears the hold,
     * and returns an inactive owner for the new generation. isCurrent accepts that owner only
     * while no session is active and no hold runs, and the setters that require an active owner
     * refuse it.
     */
    public final TaskOwner forceIdle(Long expectedToken) {
        TaskOwner taskOwner;
        synchronized (this.lock) {
            long j = this.token;
            boolean onHold = false;
            if (expectedToken.longValue() != j) {
                return null;
            }
            if (this.pendingCount > 0) {
                return null;
            }
            if (((Number) this.clock.invoke()).longValue() < this.deadline) {
                onHold = true;
            }
            if (!this.active && !onHold) {
                return null;
            }
            if (this.active) {
                resetState();
            } else {
                this.generation++;
            }
            this.deadline = 0;
            this.pendingReason = null;
            this.pendingFlag = false;
            taskOwner = new TaskOwner(this.token, this.generation, false);
            this.lock.notifyAll();
            Unit unit = Unit.INSTANCE;
        }
        notifyListeners(snapshot());
        return taskOwner;
    }

    /**
     * Returns a live owner only when a session is active, not idle and not on hold, and, if a
     * token is given, that token matches; otherwise returns null.
     */
    public final TaskOwner snapshotIfIdle(Long l) {
        synchronized (this.lock) {
            if (this.active && !isIdle(((Number) this.clock.invoke()).longValue()) && ((Number) this.clock.invoke()).longValue() >= this.deadline) {
                if (l != null) {
                    long j = this.token;
                    if (l.longValue() != j) {
                        return null;
                    }
                }
                return new TaskOwner(this.token, this.generation, true);
            }
            return null;
        }
    }

    public final Snapshot2 snapshot() {
        Snapshot2 snapshot2;
        synchronized (this.lock) {
            snapshot2 = buildState(((Number) this.clock.invoke()).longValue());
        }
        return snapshot2;
    }

    /**
     * Invalidates every owner, and any tryLock caller quoting the old sequence, without ending the
     * session; the next tryLock hands out an owner for the new generation.
     */
    public final void markChanged() {
        synchronized (this.lock) {
            this.generation++;
            this.sequence++;
        }
        notifyListeners(snapshot());
    }

    /**
     * Caller must hold the lock. It also clears pendingFlag once the hold is over. The message and
     * flagged show only for a live session, and the source only during a hold.
     */
    public final Snapshot2 buildState(long now) {
        boolean idle = isIdle(now);
        boolean onHold = now < this.deadline;
        if (!onHold) {
            this.pendingFlag = false;
        }

        return new Snapshot2(
                token,
                active && !idle,
                (!active || idle) ? null : message,
                paused,
                onHold,
                pendingReason,
                active && !idle && flagged,
                generation,
                pendingFlag,
                onHold ? source : null
        );
    }

    /**
     * Every caller here invokes it after releasing the lock, so callbacks run without the monitor
     * held and may call back into this manager.
     */
    public final void notifyListeners(Snapshot2 value) {
        Iterator iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            Function1 callback = (Function1) iterator.next();
            try {
                callback.invoke(value);
            } catch (Exception e) {
                // A failing callback must not keep the others from running.
            }
        }
    }

    /**
     * Runs the task while holding the lock, so ownership cannot change mid-task, but every other
     * lock user waits until it finishes. Unlike the setters, it accepts an inactive owner.
     */
    public final boolean runIfCurrent(TaskOwner taskOwner, Function0 task2) {
        synchronized (this.lock) {
            if (isCurrent(taskOwner)) {
                task2.invoke();
                return true;
            }
        }
        return false;
    }

    /**
     * A null message keeps the current one but still returns true for a current owner; listeners
     * hear only about real changes.
     */
    public final boolean setMessage(TaskOwner taskOwner, String str) {
        boolean changed;
        synchronized (this.lock) {
            changed = false;
            if (!taskOwner.active || !isCurrent(taskOwner)) {
                return false;
            }
            if (str != null && !Equality.areEqual(this.message, str)) {
                this.message = str;
                changed = true;
            }
            Unit unit = Unit.INSTANCE;
        }
        if (changed) {
            notifyListeners(snapshot());
        }
        return true;
    }

    /**
     * Unpausing restarts the idle clock, so time spent paused does not count as idle time. Waiters
     * in awaitQuiet are woken on any change.
     */
    public final boolean setPaused(TaskOwner taskOwner, boolean z) {
        boolean changed;
        synchronized (this.lock) {
            changed = false;
            if (!taskOwner.active || !isCurrent(taskOwner)) {
                return false;
            }
            if (this.paused != z) {
                this.paused = z;
                if (!z) {
                    this.lastActivityTime = ((Number) this.clock.invoke()).longValue();
                }
                this.lock.notifyAll();
                changed = true;
            }
            Unit unit = Unit.INSTANCE;
        }
        if (changed) {
            notifyListeners(snapshot());
        }
        return true;
    }

    public final boolean isValidToken(TaskOwner taskOwner) {
        boolean isCurrent;
        synchronized (this.lock) {
            isCurrent = isCurrent(taskOwner);
        }
        return isCurrent;
    }

    /**
     * Accepts only a snapshot whose token and generation are still current. A running hold is
     * ended with a generation bump, the pause is lifted, and a fresh snapshot is returned without
     * notifying listeners.
     */
    public final SessionHandle refreshToken(Snapshot2 snapshot2) {
        SessionHandle sessionHandle;
        synchronized (this.lock) {
            if (this.token != snapshot2.id || this.generation != snapshot2.lifecycle) {
                return null;
            }
            if (((Number) this.clock.invoke()).longValue() < this.deadline) {
                this.generation++;
                this.deadline = 0;
                this.pendingReason = null;
            }
            this.pendingFlag = false;
            if (this.paused) {
                this.paused = false;
                if (this.active) {
                    this.lastActivityTime = ((Number) this.clock.invoke()).longValue();
                }
            }
            this.lock.notifyAll();
            sessionHandle = new SessionHandle(snapshot());
        }
        return sessionHandle;
    }
}
