package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Kind 27: once a prompt of {@link PhonePromptManager} is decided, its waiting for an activity
 * ({@link DeferredShowTask}) is taken off the main handler.
 */
public final class RemovalLambda implements Function1 {
    public final Object first;
    public final Object second;
    public final int kind;

    public RemovalLambda(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object decision) {
        switch (kind) {
            case 27:
                ((PhonePromptManager) first).mainHandler.removeCallbacks((Runnable) second);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("RemovalLambda kind " + kind);
        }
    }
}
