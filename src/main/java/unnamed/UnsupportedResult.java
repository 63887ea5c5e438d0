package unnamed;

/** A request no supported feature group satisfies. */
public final class UnsupportedResult extends FeatureResolution {
    public static final UnsupportedResult INSTANCE = new UnsupportedResult();

    private UnsupportedResult() {
    }
}
