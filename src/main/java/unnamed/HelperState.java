package unnamed;

/** A state holder the pet overlay keeps (kind 1); nothing reads it yet. */
public final class HelperState {
    public final int kind;

    public HelperState(int kind) {
        this.kind = kind;
    }
}
