package unnamed;

import kotlin.jvm.functions.Function0;

/** Whether a self-check run may still launch its target: it is the controller's current run. */
public final class EligibilityCheck implements Function0 {
    public final ReleaseGuard guard;
    public final ReleaseContext run;

    public EligibilityCheck(ReleaseGuard guard, ReleaseContext run) {
        this.guard = guard;
        this.run = run;
    }

    @Override
    public Object invoke() {
        return guard.isCurrent(run);
    }
}
