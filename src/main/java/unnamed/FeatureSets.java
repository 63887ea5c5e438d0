package unnamed;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class FeatureSets {
    /** The features of the set that are also in the other collection, in the set's order. */
    public static LinkedHashSet intersect(Set features, Collection other) {
        LinkedHashSet result = new LinkedHashSet(features);
        result.retainAll(other);
        return result;
    }
}
