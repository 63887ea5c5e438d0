package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * One output of a capture session: its surface, the surfaces that share its stream, the surface
 * group it belongs to (-1 for none) and its dynamic range.
 */
public final class OutputEntry {
    public final SurfaceHandle surface;
    public final List sharedSurfaces;
    public final int groupId;
    public final DynamicRangeProfile dynamicRange;

    public OutputEntry(SurfaceHandle surface, List sharedSurfaces, int groupId, DynamicRangeProfile dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.groupId = groupId;
        this.dynamicRange = dynamicRange;
    }

    /** A builder for an output of surface, with no shared surfaces, no group and SDR. */
    public static Builder builder(SurfaceHandle surface) {
        Builder builder = new Builder();
        surface.getClass();
        builder.surface = surface;
        return builder;
    }

    public static final class Builder {
        public SurfaceHandle surface;
        public List sharedSurfaces = Collections.emptyList();
        public int groupId = -1;
        public DynamicRangeProfile dynamicRange = DynamicRangeProfile.SDR;

        public OutputEntry build() {
            return new OutputEntry(surface, sharedSurfaces, groupId, dynamicRange);
        }
    }
}
