package unnamed;

import java.util.Collections;
import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * The closed-control log entries (ClosedControl) TraceCompiler.buildWithFallback keeps for the
 * trace at an index. Kind 5: the logs already recorded on that trace of the list. Kind 6: a trace
 * compiled fresh from one PhonePlanResult, which records no closed controls yet.
 */
public final class LogLookup implements Function1 {
    public final int kind;
    public final Object source;

    public LogLookup(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke(Object index) {
        switch (kind) {
            case 5:
                return ((CompiledTrace) ((List) source).get((Integer) index)).record.logs;
            default:
                return Collections.emptyList();
        }
    }
}
