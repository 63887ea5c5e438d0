package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A phone tool call that has started: its call id and how to cancel it.
 */
public final class RunHandle {
    public final String id;
    public final Function0 cancel;

    public RunHandle(String id, Function0 cancel) {
        this.id = id;
        this.cancel = cancel;
    }
}
