package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The accessibility probe's collect hooks: kind 8 takes every page (true), kind 7 is told of each
 * page and does nothing with it.
 */
public final class CollectHook implements Function1 {
    public final int kind;

    public CollectHook(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object page) {
        if (kind == 8) {
            return Boolean.TRUE;
        }
        return Unit.INSTANCE;
    }
}
