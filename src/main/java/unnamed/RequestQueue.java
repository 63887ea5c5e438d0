package unnamed;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Calls waiting for one permission answer. The first call sends the request; later ones wait in
 * line. The answer runs each call's task when granted, or its denial otherwise; a call queued under
 * an older token (from before a detach) is denied.
 */
public final class RequestQueue {
    public final int kind;
    public Object token = new Object();
    public final ArrayList<Object[]> pending = new ArrayList<>();

    public RequestQueue(int kind) {
        this.kind = kind;
    }

    /** Queues the call; true when it is the first, so the caller must send the request. */
    public final boolean begin(Object token, Function0 task, Function0 denied) {
        if (token != this.token) {
            denied.invoke();
            return false;
        }
        this.pending.add(new Object[] { token, task, denied });
        return this.pending.size() == 1;
    }

    public final Unit finish(boolean granted) {
        ArrayList<Object[]> waiting = new ArrayList<>(this.pending);
        this.pending.clear();
        for (Object[] call : waiting) {
            boolean current = call[0] == this.token;
            ((Function0) (granted && current ? call[1] : call[2])).invoke();
        }
        return Unit.INSTANCE;
    }
}
