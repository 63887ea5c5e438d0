/*
 * Wraps a RequestHandler so that each guarded run is checked against a GuardedTargetSession.
 * close, getMethod and getTarget pass straight through. runGuarded first checks that the session
 * is active and still owns the screen key. It then runs the delegate with the action wrapped for
 * that session and key, and passes any result snapshot back to the session.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class GuardedRequestHandler implements RequestHandler {
    public final RequestHandler delegate;
    public final GuardedTargetSession guard;
    public final String screenKey;
    /**
     * Holds the same object as delegate.
     */
    public final RequestHandler wrapped;

    public GuardedRequestHandler(RequestHandler delegate, GuardedTargetSession guard, String screenKey) {
        this.delegate = delegate;
        this.guard = guard;
        this.screenKey = screenKey;
        this.wrapped = delegate;
    }

    @Override
    public final void close() throws Exception {
        this.wrapped.close();
    }

    @Override
    public final InputSource getMethod() {
        return this.wrapped.getMethod();
    }

    @Override
    public final TextSource getTarget() {
        return this.wrapped.getTarget();
    }

    @Override
    public final ActionResult2 runGuarded(String parameter, Function0 action) {
        GuardedTargetSession session = this.guard;
        session.ensureActive();
        String screenKey = this.screenKey;
        if (!session.isScreenOwned(screenKey)) {
            // When the session no longer owns the screen key, a failure result ("the original
            // focus observation has changed, nothing was typed; run screen again") comes back
            // without the delegate being called. This return happens before the try, so
            // releaseRuntime is not called on this path.
            return new ActionResult2(false, "原焦点观察已经改变，没有输入；请重新 screen。", null, false, null, null, false, null, false, null, false, 4092);
        }
        try {
            // The action is wrapped in a DispatchedTask that carries the session and screen key,
            // so the delegate runs it inside that context.
            ActionResult2 result = this.delegate.runGuarded(parameter, new DispatchedTask(session, screenKey, action, 11));
            // The second check fails a run if the session stopped being active while the delegate
            // was working.
            session.ensureActive();
            ScreenSnapshot snapshot = result.snapshot;
            if (snapshot != null) {
                session.handleResult(snapshot);
            }
            return result;
        } finally {
            // Runs whether the delegate returns or throws, and also when the second ensureActive
            // throws.
            session.releaseRuntime();
        }
    }
}
