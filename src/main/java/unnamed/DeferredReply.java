package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A parked "cancel" reply, answered once the voice plug-in's background tasks have all ended.
 */
public final class DeferredReply implements Function0<Object> {
    public final ResultCallback5 result;
    public final int kind;

    public DeferredReply(ResultCallback5 result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        this.result.success(null);
        return Unit.INSTANCE;
    }
}
