package unnamed;

/** The state before any data has been read. */
public final class Initial extends FeatureState {
    public Initial(int version) {
        super(version);
    }
}
