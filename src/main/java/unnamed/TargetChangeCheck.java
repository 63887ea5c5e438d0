package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

/**
 * Asked with the package an action really lands in: when it is not the package the action was
 * judged for and the policy refuses it, the refusal is stored in the shared reference (the first
 * one stored wins) and the action does not go on. Kind 0 stores it as a gesture's Denied, kind 1
 * as a collect's Refusal.
 */
public final class TargetChangeCheck implements Function1 {
    private final AtomicReference reference;
    private final PhoneActionExecutor executor;
    private final String packageName;
    private final int kind;

    public TargetChangeCheck(AtomicReference reference, PhoneActionExecutor executor, String packageName, int kind) {
        this.reference = reference;
        this.executor = executor;
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object landed) {
        if (landed != null && !landed.equals(packageName)) {
            Refusal refusal = executor.policyEngine.checkOwnApp((String) landed, null);
            if (refusal != null) {
                Object stored = kind == 0 ? new Denied(refusal.message, "refused:" + refusal.code) : refusal;
                while (!reference.compareAndSet(null, stored) && reference.get() == null) {}
            }
        }
        return reference.get() == null;
    }
}
