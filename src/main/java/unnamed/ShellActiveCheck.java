package unnamed;

import kotlin.jvm.functions.Function0;

/** Whether an android_shell command may still run: the token current, the round not stopped, phone control on and the phone unlocked. */
public final class ShellActiveCheck implements Function0 {
    private final OperationLockManager ledger;
    private final TaskOwner token;
    private final FunctionReferenceAdapter enabled;
    private final FunctionReferenceAdapter locked;

    public ShellActiveCheck(OperationLockManager ledger, TaskOwner token, FunctionReferenceAdapter enabled, FunctionReferenceAdapter locked) {
        this.ledger = ledger;
        this.token = token;
        this.enabled = enabled;
        this.locked = locked;
    }

    @Override
    public Object invoke() {
        return ResultParser.shouldRun(ledger, token, enabled, locked);
    }
}
