package unnamed;

/** A request resolved to a supported feature group. */
public final class ResolvedFeatures extends FeatureResolution {
    public final TaggedHolder group;

    public ResolvedFeatures(TaggedHolder group) {
        this.group = group;
    }
}
