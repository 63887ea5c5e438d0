package unnamed;

/** Stands in a state flow for "no value yet", since the flow itself can't start empty. */
public final class EmptyValue {
    public static final EmptyValue INSTANCE = new EmptyValue();

    private EmptyValue() {
    }

    @Override
    public String toString() {
        return "EmptyValue";
    }
}
