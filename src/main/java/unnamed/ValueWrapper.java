package unnamed;

import java.util.Objects;

/**
 * Wraps a value so that equality and hashing follow the wrapped value.
 */
public final class ValueWrapper {

    public final Object value;

    public ValueWrapper(Object value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        ValueWrapper valueTag = (ValueWrapper) other;
        return value.equals(valueTag.value);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(value, null);
    }

}
