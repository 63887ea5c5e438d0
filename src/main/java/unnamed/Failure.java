package unnamed;

/** The failed outcome of a step, carrying what to report instead of a value. */
public final class Failure {
    public final Object error;

    public Failure(Object error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Failure && Equality.areEqual(error, ((Failure) other).error);
    }

    @Override
    public int hashCode() {
        return error == null ? 0 : error.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(error=" + error + ')';
    }
}
