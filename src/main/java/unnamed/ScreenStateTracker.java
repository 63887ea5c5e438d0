package unnamed;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Whether the screen is on, one per process (Companion.forContext), changed by TaskCommandHandler
 * kind 11. Every real change moves the generation on and is dispatched, outside the lock, to the
 * listeners; turning the screen off cancels a change still waiting to be dispatched.
 */
public final class ScreenStateTracker {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private ScreenStateTracker instance;

        public final synchronized ScreenStateTracker forContext(Context context) {
            if (instance == null) {
                instance = new ScreenStateTracker();
            }
            return instance;
        }
    }

    public final Object lock = new Object();
    public boolean screenOn = true;
    public long generation;
    public PendingNotify pendingNotify;
    public PendingTimer pendingTimer;
    /** Told (a Function1 of Boolean) of each change of the screen state. */
    public final CopyOnWriteArrayList<Function1> listeners = new CopyOnWriteArrayList<>();

    /** The change to dispatch for the state now; it replaces the one waiting. Called under the lock. */
    public final PendingNotify createNotify() {
        PendingNotify notify = new PendingNotify(screenOn, generation);
        pendingNotify = notify;
        return notify;
    }

    public final void dispatch(PendingNotify notify) {
        if (notify.cancelled) {
            return;
        }
        for (Function1 listener : listeners) {
            listener.invoke(notify.screenOn);
        }
    }
}
