package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/** Kind 2: runs {@link #action} with whatever it is handed (a prompt's decision), ignoring it. */
public final class DefaultCallback implements Function1 {
    public final int kind;
    public final Function0 action;

    public DefaultCallback(int kind, Function0 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object ignored) {
        action.invoke();
        return Unit.INSTANCE;
    }
}
