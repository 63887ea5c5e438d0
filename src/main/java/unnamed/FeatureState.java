package unnamed;

/** A state of stored data: each new state carries a version, higher for later data. */
public abstract class FeatureState {
    public final int version;

    protected FeatureState(int version) {
        this.version = version;
    }
}
