/*
 * Holds a list of conditions as a Condition value whose equality, hash and text form all come from
 * that list. Two instances are equal exactly when Equality.equal accepts their lists, and the hash
 * is the list's own hash.
 */
package unnamed;

import java.util.List;

public final class AnyOfCondition implements Condition {
    public final List conditions;

    public AnyOfCondition(List conditions) {
        // getClass() on a null list throws NullPointerException, so no instance can hold a null
        // list.
        conditions.getClass();
        this.conditions = conditions;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AnyOfCondition)) {
            return false;
        }
        AnyOfCondition anyOfCondition = (AnyOfCondition) other;
        return Equality.equal(this.conditions, anyOfCondition.conditions);
    }

    @Override
    public int hashCode() {
        return this.conditions.hashCode();
    }

    @Override
    public String toString() {
        return "AnyOf(conditions=" + this.conditions + ")";
    }
}
