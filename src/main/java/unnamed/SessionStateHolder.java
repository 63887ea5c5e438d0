/*
 * Holds a collection of sessions. When onUnavailable receives an event, it finds the first session
 * whose chosen config contains that event and hands that session's o config, wrapped in lp, to
 * sj3.b. The five gf2 fields are each built around a u42 bound to this holder, told apart by the
 * indexes 0 to 4.
 */
package unnamed;

import android.util.Log;

import java.util.Collection;
import java.util.Iterator;

public final class SessionStateHolder {

    public final Collection sessions;

    public final boolean primary;

    public final gf2 connectedState;

    public final gf2 runningState;

    public final gf2 errorState;

    public final gf2 closingState;

    public final gf2 idleState;

    public SessionStateHolder(Collection collection, boolean z) {

        // Kept by reference and iterated on each onUnavailable call, so later changes to the
        // collection are seen.
        this.sessions = collection;
        this.primary = z;

        u42 f0 = new u42(this, 0);

        this.connectedState = new gf2(f0);
        u42 f1 = new u42(this, 1);

        this.runningState = new gf2(f1);
        u42 f2 = new u42(this, 2);

        this.errorState = new gf2(f2);
        u42 f3 = new u42(this, 3);

        this.closingState = new gf2(f3);
        u42 f4 = new u42(this, 4);

        this.idleState = new gf2(f4);
    }

    public final void onUnavailable(SessionEvent reason) {

        reason.getClass();

        if (mb4.e(3, "")) {
            Log.d("", "Unavailable " + reason + ", notify SessionConfig invalid");
        }

        // Find the first session whose config references the unavailable surface.
        Iterator iterator = this.sessions.iterator();
        Object useCase = null;
        while (true) {
            if (!iterator.hasNext()) {
                // Resetting here keeps the last non-matching session from being chosen when the
                // loop runs out.
                useCase = null;
                break;
            }
            useCase = iterator.next();

            ml2 useCase2 = (ml2) useCase;

            useCase2.getClass();

            t42 config2;

            // primary picks o, otherwise p, and this choice applies to the search only.
            if (this.primary) {
                config2 = useCase2.o;
            } else {
                config2 = useCase2.p;
            }

            config2.getClass();

            if (config2.b().contains(reason)) {
                break;
            }
        }

        ml2 targetUseCase = (ml2) useCase;

        t42 primaryConfig = null;

        if (targetUseCase != null) {
            // The o config is taken whatever primary is, and it stays null when no session
            // matched.
            primaryConfig = targetUseCase.o;
        }

        t30 dispatcher = j60.a;

        sj3.b(pq3.a(l21.a.X), null, new lp(primaryConfig, null, 3), 3);
    }
}
