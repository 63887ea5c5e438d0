package unnamed;

/** A slot a state value is bound into. */
public final class StateSlot {
    public volatile Object value;
}
