/*
 * Immutable step of a plan that pairs a required action with an optional expected condition, an
 * optional flag and a nullable timeoutMs. equals, hashCode and toString all use the four fields.
 */
package unnamed;

public final class PlanStep {

    public final Action action;
    public final Condition expect;
    public final boolean optional;
    public final Long timeoutMs;

    public PlanStep(Action planAction, Condition planExpectation, boolean optional, Long timeoutMs) {
        // Only action is checked for null. expect and timeoutMs may be null, and hashCode treats a
        // null as 0.
        planAction.getClass();
        this.action = planAction;
        this.expect = planExpectation;
        this.optional = optional;
        this.timeoutMs = timeoutMs;
    }

    public final Action getAction() {
        return this.action;
    }

    public final Condition getExpect() {
        return this.expect;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlanStep)) {
            return false;
        }
        PlanStep other = (PlanStep) obj;
        // Stops at the first mismatching field, checking action, expect, optional and timeoutMs in
        // that order.
        if (!Equality.equal(this.action, other.action)) {
            return false;
        }
        if (!Equality.equal(this.expect, other.expect)) {
            return false;
        }
        if (this.optional != other.optional) {
            return false;
        }
        return Equality.equal(this.timeoutMs, other.timeoutMs);
    }

    @Override
    public final int hashCode() {
        // Example: with expect and timeoutMs null, the result is
        // Failures.combineFlag(action.hashCode() * 961, 31, optional) + 0.
        int hashCode = (this.action.hashCode() * 31) + (this.expect == null ? 0 : this.expect.hashCode());
        int combineFlag = Failures.combineFlag(hashCode * 31, 31, this.optional);
        return combineFlag + (this.timeoutMs != null ? this.timeoutMs.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "PlanStep(action=" + this.action + ", expect=" + this.expect + ", optional=" + this.optional + ", timeoutMs=" + this.timeoutMs + ")";
    }
}
