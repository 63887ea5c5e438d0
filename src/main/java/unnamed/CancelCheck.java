package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Kind 0: how long a tool call may run before its reply is given up as unknown, in ms: two minutes,
 * none once the task it runs under was stopped.
 */
public final class CancelCheck implements Function0 {
    public final PhoneControl control;
    public final TaskHandle handle;
    public final int kind;

    public CancelCheck(PhoneControl control, TaskHandle handle, int kind) {
        this.control = control;
        this.handle = handle;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return handle != null && handle.cancelRequested ? 0L : 120_000L;
    }
}
