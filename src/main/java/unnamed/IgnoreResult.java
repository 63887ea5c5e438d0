package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A callback that takes an answer and does nothing with it. */
public final class IgnoreResult implements Function1 {
    public final int kind;

    public IgnoreResult(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object answer) {
        return Unit.INSTANCE;
    }
}
