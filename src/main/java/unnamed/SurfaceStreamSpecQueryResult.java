/*
 * Value object bundling the stream specs chosen for use cases and for attached surfaces with the
 * highest supported frame rate; it is compared, hashed and printed by all three fields.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class SurfaceStreamSpecQueryResult {
    public final LinkedHashMap useCaseStreamSpecs;
    public final LinkedHashMap attachedSurfaceStreamSpecs;
    public final int maxSupportedFrameRate;

    public SurfaceStreamSpecQueryResult(LinkedHashMap useCaseStreamSpecs, LinkedHashMap attachedSurfaceStreamSpecs,
            int maxSupportedFrameRate) {
        this.useCaseStreamSpecs = useCaseStreamSpecs;
        this.attachedSurfaceStreamSpecs = attachedSurfaceStreamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof SurfaceStreamSpecQueryResult) {
                SurfaceStreamSpecQueryResult other = (SurfaceStreamSpecQueryResult) o;
                // LinkedHashMap equality ignores insertion order, so two results holding the same
                // mappings in different orders are equal.
                if (useCaseStreamSpecs.equals(other.useCaseStreamSpecs)
                        && attachedSurfaceStreamSpecs.equals(other.attachedSurfaceStreamSpecs)
                        && maxSupportedFrameRate == other.maxSupportedFrameRate) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three parts with the factor 31 as ((a * 31) + b) * 31 + rate; e.g. map
        // hashes 1 and 2 with rate 30 give (31 + 2) * 31 + 30 = 1053.
        int i = useCaseStreamSpecs.hashCode() * 31;
        int i1 = (attachedSurfaceStreamSpecs.hashCode() + i) * 31;
        return Integer.hashCode(maxSupportedFrameRate) + i1;
    }

    @Override
    public final String toString() {
        return "SurfaceStreamSpecQueryResult(useCaseStreamSpecs=" + useCaseStreamSpecs + ", attachedSurfaceStreamSpecs="
                + attachedSurfaceStreamSpecs + ", maxSupportedFrameRate=" + maxSupportedFrameRate + ")";
    }
}
