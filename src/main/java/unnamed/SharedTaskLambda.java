package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Small suppliers, chosen by kind. Kind 14: the confirmation of an open that asks nobody, so it
 * always goes ahead.
 */
public final class SharedTaskLambda implements Function0 {
    public final int kind;

    public SharedTaskLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (this.kind) {
            default:
                return Boolean.TRUE;
        }
    }
}
