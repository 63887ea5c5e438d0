package unnamed;

/** Data read at a version. */
public final class Versioned extends FeatureState {
    public Versioned(int version) {
        super(version);
    }
}
