/*
 * Value object holding one non-null Condition; equals, hashCode and the Wait(until=...) text all
 * depend on it alone.
 */
package unnamed;

public final class WaitUntil implements Action {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WaitUntil)) {
            return false;
        }
        WaitUntil waitUntil = (WaitUntil) obj;
        if (!Equality.areEqual(this.until, waitUntil.until)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.until.hashCode();
    }

    @Override
    public final String toString() {
        return "Wait(until=" + this.until + ")";
    }

    public final Condition until;

    public WaitUntil(Condition condition) {
        // getClass throws a NullPointerException for a null condition, so hashCode can call
        // until.hashCode without a null check.
        condition.getClass();
        this.until = condition;
    }
}
