/*
 * Wraps one value as the present case of an optional. left and right both return that value, and
 * isLeft reports true.
 */
package unnamed;

public final class PresentOptional extends Either {
    public PresentOptional(Object value) {
        this.value = value;
    }

    public final Object value;

    @Override
    public final Object left() {
        return this.value;
    }

    @Override
    public final Object right() {
        return this.value;
    }

    @Override
    public final boolean isLeft() {
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj instanceof PresentOptional){
            PresentOptional presentOptional = (PresentOptional) obj;
            // Equality needs the same class and equal values. The stored value is dereferenced
            // here, in hashCode and in toString, so it must be non-null.
            return this.value.equals(presentOptional.value);
        }
        
        return false;
    }

    @Override
    public final int hashCode() {
        // The value's hash shifted by a fixed constant: a value hash of 0 gives 1502476572.
        return this.value.hashCode() + 1502476572;
    }

    @Override
    public final String toString() {
        return Failures.join("Optional.of(", this.value.toString(), ")");
    }
}
