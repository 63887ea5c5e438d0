package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Small predicates, chosen by kind. Kind 13: a line of the always-on conversation that opens no
 * task (such lines go when the display is cleared; task lines stay).
 */
public final class SharedLambda implements Function1 {
    public final int kind;

    public SharedLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 13:
                return ((Line) value).taskUri == null;
            default:
                throw new IllegalStateException("SharedLambda kind " + this.kind);
        }
    }
}
