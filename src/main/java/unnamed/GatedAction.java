package unnamed;

/**
 * A callback that a guarded session hands on to the session it wraps, run only while the
 * session's task still owns the phone. Kind 0 wraps a wait condition, which reads false once the
 * runtime is gone; the others (1 before dispatch, 2 local action, 3 collect annotation, 4 collect
 * report, 5 action result) fail the call instead.
 */
public final class GatedAction implements Callback {
    public final GuardedTargetSession session;
    public final kotlin.jvm.functions.Function1 callback;
    public final int kind;

    public GatedAction(GuardedTargetSession session, kotlin.jvm.functions.Function1 callback, int kind) {
        this.session = session;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return session.isRuntimeLive() && !Thread.currentThread().isInterrupted()
                        && (Boolean) callback.invoke(value);
            default:
                session.ensureActive();
                return callback.invoke(value);
        }
    }
}
