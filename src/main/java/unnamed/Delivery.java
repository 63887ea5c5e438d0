/*
 * Immutable value joining a Bound, a PhonePlanResult and an optional Integer end, with equality
 * and hashing over all three.
 */
package unnamed;

public final class Delivery {

    public final Bound bound;

    public final PhonePlanResult result;

    public final Integer end;

    public Delivery(Bound bound, PhonePlanResult result, Integer end) {

        // bound and result must be non-null, since getClass throws NullPointerException on null;
        // end may be null.
        bound.getClass();
        result.getClass();

        this.bound = bound;
        this.result = result;
        this.end = end;

    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Delivery)) {
            return false;
        }

        Delivery deployment = (Delivery) obj;

        if (!Equality.areEqual(this.bound, deployment.bound)) {
            return false;
        }

        if (!Equality.areEqual(this.result, deployment.result)) {
            return false;
        }

        if (!Equality.areEqual(this.end, deployment.end)) {
            return false;
        }

        return true;

    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31, and a null end adds 0, so objects that are equal
        // under equals get the same hash.
        int result = this.bound.hashCode();
        result = result * 31 + this.result.hashCode();
        result = result * 31 + (this.end == null ? 0 : this.end.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "Delivery(bound=" + this.bound + ", result=" + this.result + ", end=" + this.end + ")";
    }

}
