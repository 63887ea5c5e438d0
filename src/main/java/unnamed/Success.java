package unnamed;

/** The successful outcome of a step, carrying its value. */
public final class Success {
    public final Object value;

    public Success(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Success && Equality.areEqual(value, ((Success) other).value);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    @Override
    public String toString() {
        return "Success(value=" + value + ')';
    }
}
