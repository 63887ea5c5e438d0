package unnamed;

/** The final state after the store was closed or found corrupt. */
public final class Corrupt extends FeatureState {
    public Corrupt(int version) {
        super(version);
    }
}
