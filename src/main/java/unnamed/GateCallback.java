package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Three steps the engine hands on. Kind 24 asks the user, through the gate, to review a launch
 * whose result is unknown (continue or stop). Kind 23 runs under the ledger's lock while the
 * handoff's token is current and registers the pending handoff. Kind 22 runs under the lock while
 * the token is current and tells the ledger why a launch was refused (its message).
 */
public final class GateCallback implements Function0 {
    private final Object first;
    private final Object second;
    private final TaskOwner token;
    private final int kind;

    public GateCallback(PhonePromptManager gate, String prompt, TaskOwner token, int kind) {
        this((Object) gate, prompt, token, kind);
    }

    public GateCallback(FlowSource pending, PhoneActionExecutor executor, TaskOwner token, int kind) {
        this((Object) pending, executor, token, kind);
    }

    public GateCallback(PhoneActionExecutor executor, Refusal refusal, TaskOwner token, int kind) {
        this((Object) executor, refusal, token, kind);
    }

    private GateCallback(Object first, Object second, TaskOwner token, int kind) {
        this.first = first;
        this.second = second;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 24:
                return ((PhonePromptManager) first).handoffWithOwner((String) second, null, token);
            case 23:
                ((FlowSource) first).value = token;
                return Unit.INSTANCE;
            default:
                ((PhoneActionExecutor) first).actionLedger.message = ((Refusal) second).message;
                return Unit.INSTANCE;
        }
    }
}
