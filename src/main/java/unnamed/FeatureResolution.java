package unnamed;

/** How a feature request was resolved: to a supported group, or unsupported. */
public abstract class FeatureResolution {
}
