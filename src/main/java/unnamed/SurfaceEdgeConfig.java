/*
 * Value object holding two required Disposable surface edges and a list of output configs. equals,
 * hashCode and toString use all three fields.
 */
package unnamed;

import java.util.ArrayList;

public final class SurfaceEdgeConfig {

    public final Disposable primarySurfaceEdge;
    public final Disposable secondarySurfaceEdge;
    public final ArrayList outConfigs;

    public SurfaceEdgeConfig(Disposable disposable, Disposable disposable2, ArrayList arrayList) {
        if (disposable == null) {
            // A null primary edge is reported through Logger4.reportNull, and throw null then
            // raises NullPointerException; the secondary edge is checked only after the primary
            // has been stored.
            Logger4.reportNull("Null primarySurfaceEdge");
            throw null;
        }
        this.primarySurfaceEdge = disposable;
        if (disposable2 == null) {
            Logger4.reportNull("Null secondarySurfaceEdge");
            throw null;
        }
        this.secondarySurfaceEdge = disposable2;
        // The list is stored unchecked and not copied, yet equals, hashCode and toString all use
        // it, so callers must pass a non-null list that they stop changing.
        this.outConfigs = arrayList;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SurfaceEdgeConfig)) {
            return false;
        }
        SurfaceEdgeConfig config = (SurfaceEdgeConfig) obj;
        return this.primarySurfaceEdge.equals(config.primarySurfaceEdge) && this.secondarySurfaceEdge.equals(config.secondarySurfaceEdge) && this.outConfigs.equals(config.outConfigs);
    }

    @Override
    public final int hashCode() {
        // Computes ((primary ^ 1000003) * 1000003 ^ secondary) * 1000003 ^ list, using the three
        // hash codes. Overflow wraps in int arithmetic, and equal field values always give equal
        // hashes.
        return this.outConfigs.hashCode() ^ ((((this.primarySurfaceEdge.hashCode() ^ 1000003) * 1000003) ^ this.secondarySurfaceEdge.hashCode()) * 1000003);
    }

    @Override
    public final String toString() {
        return "In{primarySurfaceEdge=" + this.primarySurfaceEdge + ", secondarySurfaceEdge=" + this.secondarySurfaceEdge + ", outConfigs=" + this.outConfigs + "}";
    }
}
