/*
 * Value object pairing an int result code with a required Surface, with equals, hashCode and
 * toString built from both fields.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceResult {
    public final int resultCode;
    public final Surface surface;

    public SurfaceResult(int result, Surface surface) {
        this.resultCode = result;
        if (surface == null) {
            // Logger4.reportNull is called before throw null raises NullPointerException, so no
            // instance ever holds a null surface.
            Logger4.reportNull("Null surface");
            throw null;
        }
        this.surface = surface;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SurfaceResult)) {
            return false;
        }
        SurfaceResult result = (SurfaceResult) obj;
        return this.resultCode == result.resultCode && this.surface.equals(result.surface);
    }

    @Override
    public final int hashCode() {
        // ((resultCode ^ 1000003) * 1000003) ^ surface hash; the multiplication wraps in int, and
        // equal fields give equal hashes.
        return this.surface.hashCode() ^ ((this.resultCode ^ 1000003) * 1000003);
    }

    @Override
    public final String toString() {
        return "Result{resultCode=" + this.resultCode + ", surface=" + this.surface + "}";
    }
}
