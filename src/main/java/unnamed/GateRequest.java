package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/**
 * Kind 14 hands the phone to the user through the gate with the handoff's reason and waits for
 * continue, stop or the timeout (10 minutes). Kind 15 is a background open's last check: the
 * target app must still pass the own-app check while the call's token is active
 * ({@link PhoneActionExecutor#recheckApp}).
 */
public final class GateRequest implements Function0 {
    private final Object first;
    private final Object second;
    private final Object third;
    private final Object fourth;
    private final int kind;

    public GateRequest(PhonePromptManager gate, String reason, FlowSource pending, TaskOwner token, int kind) {
        this.first = gate;
        this.second = reason;
        this.third = pending;
        this.fourth = token;
        this.kind = kind;
    }

    public GateRequest(PhoneActionExecutor executor, TaskOwner token, AtomicReference reference, AppInfo target, int kind) {
        this.first = executor;
        this.second = token;
        this.third = reference;
        this.fourth = target;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 14) {
            return ((PhonePromptManager) first).handoffWithOwner((String) second, null, (TaskOwner) fourth);
        }
        return PhoneActionExecutor.recheckApp((PhoneActionExecutor) first, (TaskOwner) second, (AtomicReference) third,
                (AppInfo) fourth);
    }
}
