/*
 * Runs one load-and-commit pass for an HttpRequestContext in two stages. An instance from the
 * first constructor (state 0) only wraps a state-1 copy of its fields and hands it to
 * owner.dispatcher, and that state-1 instance does the work when invoked. The work takes a cached
 * or freshly loaded value, initializes the context if needed, asks owner.shouldCommit, and on
 * commit passes the value to owner.commit and may publish it into result. Each write to the
 * context's flags is made while holding owner.lock, and waiters on that lock are woken with
 * notifyAll after a commit and again when the pass ends.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class CallbackTask4 implements Function0 {
    /**
     * Chooses the branch in invoke: 0 re-dispatches a copy, any other value runs the load. Each
     * constructor fixes it, so an instance never changes role.
     */
    public final int state;
    public final ActivityTracker owner;
    public final BooleanHolder flagHolder;
    public final HttpRequestContext context;
    public final FlowSource input;
    public final FlowSource result;

    public CallbackTask4(ActivityTracker owner, BooleanHolder flagHolder, HttpRequestContext context, FlowSource input, FlowSource result) {
        this.state = 0;
        this.owner = owner;
        this.flagHolder = flagHolder;
        this.context = context;
        this.input = input;
        this.result = result;
    }

    /**
     * Same fields as the first constructor in a different parameter order; it sets state 1, so
     * invoke on this instance runs the load directly instead of dispatching again.
     */
    public CallbackTask4(BooleanHolder flagHolder, HttpRequestContext context, FlowSource input, ActivityTracker owner, FlowSource result) {
        this.state = 1;
        this.flagHolder = flagHolder;
        this.context = context;
        this.input = input;
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final Object invoke() {
        switch (state) {
            case 0:
                {
                    // hand the actual work over to the owner's dispatcher
                    owner.dispatcher.invoke(new CallbackTask4(flagHolder, context, input, owner, result));
                    return Unit.INSTANCE;
                }
            default:
                {
                    Long released = null;
                    try {
                        try {
                            LoadedValue value;
                            // A value is loaded only when the flag is set and no error is pending,
                            // and a value already in cachedResult is reused instead of calling
                            // handler.load again; in any other case null flows on to the commit.
                            if (flagHolder.value && context.pendingError == null) {
                                value = context.cachedResult;
                                if (value == null) {
                                    value = context.handler.load(((SourceValue) input.value).key);
                                }
                            } else {
                                value = null;
                            }
                            // The value, even null, stays in cachedResult until the commit below
                            // clears it, so a pass that stops at shouldCommit leaves it for a
                            // later pass to reuse without loading again.
                            synchronized (owner.lock) {
                                context.cachedResult = value;
                            }
                            if (!context.initialized) {
                                owner.initialize(context, context.initialState);
                            }
                            synchronized (owner.lock) {
                                context.prepared = true;
                            }
                            // Returning here still runs the finally block, so running is cleared,
                            // the token is handled and both callbacks fire even though nothing was
                            // committed.
                            if (!owner.shouldCommit(context)) {
                                return Unit.INSTANCE;
                            }
                            synchronized (owner.lock) {
                                context.initialized = true;
                                // An invalidation seen at commit time is only recorded in
                                // rerunNeeded; the value is still committed below.
                                if (context.invalidated) {
                                    context.rerunNeeded = true;
                                }
                                if (!context.retained) {
                                    owner.activeRequests.remove(context);
                                }
                                owner.commit(context, value);
                                context.cachedResult = null;
                                // owner.commit has already received the value, but result gets it
                                // only when no error is pending, it is non-null and handler.accept
                                // approves it; otherwise result keeps its earlier value. dirty is
                                // cleared only when no listener is set.
                                if (context.pendingError == null && value != null && context.handler.accept(value)) {
                                    context.lastResult = value;
                                    if (context.listener == null) {
                                        context.dirty = false;
                                    }
                                    result.value = value;
                                }
                                owner.lock.notifyAll();
                            }
                        } catch (Exception e) {
                            synchronized (owner.lock) {
                                context.failed = true;
                            }
                        }
                    } finally {
                        synchronized (owner.lock) {
                            context.running = false;
                            // The pending token is taken and cleared under the lock in every case,
                            // but it is passed to owner.release only when this pass failed. The
                            // release and both callbacks run after the lock has been dropped.
                            Long token = context.pendingToken;
                            context.pendingToken = null;
                            owner.lock.notifyAll();
                            if (token != null && context.failed) {
                                released = token;
                            }
                        }
                        if (released != null) {
                            owner.release(released);
                        }
                        owner.onFinished.invoke(context);
                        owner.onIdle.invoke();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
