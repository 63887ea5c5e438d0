package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Checks run while an action is under way, chosen by kind. Kind 11: a guarded focus input may go
 * on only while its task still owns the phone and the screen it was prepared on, and the
 * caller's own progress check still passes.
 */
public final class DispatchedTask implements Function0 {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public DispatchedTask(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            default: {
                GuardedTargetSession session = (GuardedTargetSession) this.first;
                return session.isRuntimeLive() && !Thread.currentThread().isInterrupted()
                        && session.isScreenOwned((String) this.second)
                        && (Boolean) ((Function0) this.third).invoke();
            }
        }
    }
}
