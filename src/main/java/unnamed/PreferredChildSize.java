/*
 * A value object holding a crop rectangle and two sizes, with equals, hashCode and toString built
 * field by field.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class PreferredChildSize {
    public final Rect cropRectBeforeScaling;
    public final Size childSizeToScale;
    public final Size originalSelectedChildSize;

    public PreferredChildSize(Rect cropRect, Size childToScale, Size originalSelectedChild) {
        this.cropRectBeforeScaling = cropRect;
        this.childSizeToScale = childToScale;
        this.originalSelectedChildSize = originalSelectedChild;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PreferredChildSize) {
                PreferredChildSize preferredChildSize = (PreferredChildSize) obj;
                // The crop rectangle is compared through Rect.equals on this instance's field, so
                // that field must be non-null. The two sizes go through ObjectUtils.areEqual.
                if (!this.cropRectBeforeScaling.equals(preferredChildSize.cropRectBeforeScaling) || !ObjectUtils.areEqual(this.childSizeToScale, preferredChildSize.childSizeToScale) || !ObjectUtils.areEqual(this.originalSelectedChildSize, preferredChildSize.originalSelectedChildSize)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equals 961·crop + 31·childSize + originalSize in wrapping int arithmetic. For example,
        // hashes 1, 2 and 3 give 961 + 62 + 3 = 1026. All three fields must be non-null here.
        return this.originalSelectedChildSize.hashCode() + ((this.childSizeToScale.hashCode() + (this.cropRectBeforeScaling.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "PreferredChildSize(cropRectBeforeScaling=" + this.cropRectBeforeScaling + ", childSizeToScale=" + this.childSizeToScale + ", originalSelectedChildSize=" + this.originalSelectedChildSize + ")";
    }
}
