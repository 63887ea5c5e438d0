package unnamed;

import java.util.List;
import java.util.Set;

/** The features asked for and the use cases they are asked for with. */
public final class FeatureRequest {
    public final Set features;
    public final List useCases;
    /** Features wanted when the camera allows them, in order of priority. */
    public final List preferredFeatures;

    public FeatureRequest(Set features, List useCases) {
        this(features, useCases, java.util.Collections.emptyList());
    }

    public FeatureRequest(Set features, List useCases, List preferredFeatures) {
        this.features = features;
        this.useCases = useCases;
        this.preferredFeatures = preferredFeatures;
    }
}
