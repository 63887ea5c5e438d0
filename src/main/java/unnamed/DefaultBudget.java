package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The time budget of a tool call that no task budget limits: unlimited, so only the tool's own
 * timeout applies (the mask 8 its callers pass leaves every field at its default).
 */
public final class DefaultBudget implements Function0 {
    public final int mask;

    public DefaultBudget(int mask) {
        this.mask = mask;
    }

    @Override
    public Object invoke() {
        return Long.MAX_VALUE;
    }
}
