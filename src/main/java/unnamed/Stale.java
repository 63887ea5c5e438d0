package unnamed;

/** Data whose read failed; kept until a newer read succeeds. */
public final class Stale extends FeatureState {
    public Stale(int version) {
        super(version);
    }
}
