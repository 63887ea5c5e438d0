package unnamed;

import java.util.List;
import java.util.Set;

/** The features asked for and the use cases they are asked for with. */
public final class FeatureRequest {
    public final Set features;
    public final List useCases;

    public FeatureRequest(Set features, List useCases) {
        this.features = features;
        this.useCases = useCases;
    }
}
