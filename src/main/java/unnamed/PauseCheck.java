package unnamed;

import kotlin.jvm.functions.Function0;

/** Kind 0: runs a diagnostics call at once (it never waits on a task) and gives its reply line. */
public final class PauseCheck implements Function0 {
    public final int kind;
    public final ToolCallRequest request;

    public PauseCheck(int kind, ToolCallRequest request) {
        this.kind = kind;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        return request.execute(null);
    }
}
