/*
 * Wraps one int with value equality: two instances are equal exactly when their values match, and
 * the hash is the value itself.
 */
package unnamed;

public final class LockBehaviorValue {
    public final int value;

    public LockBehaviorValue(int i) {
        this.value = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LockBehaviorValue) || this.value != ((LockBehaviorValue) obj).value) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.value;
    }

    @Override
    public final String toString() {
        // Produces text such as "Lock3ABehavior(value=2)".
        return "Lock3ABehavior(value=" + this.value + ")";
    }
}
