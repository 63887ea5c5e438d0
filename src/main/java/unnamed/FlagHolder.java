package unnamed;

/** Immutable container for a single boolean flag value. */
public final class FlagHolder implements FlagValue {

    /** The flag's boolean value; fixed at construction. */
    public final boolean enabled;

    /**
     * Creates a holder with the given boolean value.
     *
     * @param enabled The flag value to store.
     */
    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
