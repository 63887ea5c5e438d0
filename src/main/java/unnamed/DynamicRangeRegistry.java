package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The dynamic ranges a capture target was asked to support, in the order they were registered.
 */
public final class DynamicRangeRegistry {
    public final Set<DynamicRangeProfile> profiles = new LinkedHashSet<>();

    public final synchronized void register(DynamicRangeProfile profile) {
        profile.getClass();
        this.profiles.add(profile);
    }
}
