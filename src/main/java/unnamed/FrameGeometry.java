package unnamed;

import android.graphics.Rect;
import android.util.Size;
import java.util.Objects;

/** A frame's size, its crop rectangle and its rotation in degrees; a value (equal when all three are). */
public final class FrameGeometry {
    public final Size size;
    public final Rect cropRect;
    public final int rotation;

    public FrameGeometry(Size size, Rect cropRect, int rotation) {
        this.size = size;
        this.cropRect = cropRect;
        this.rotation = rotation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FrameGeometry)) {
            return false;
        }
        FrameGeometry other = (FrameGeometry) obj;
        return Objects.equals(size, other.size) && Objects.equals(cropRect, other.cropRect) && rotation == other.rotation;
    }

    @Override
    public int hashCode() {
        return (Objects.hashCode(size) * 31 + Objects.hashCode(cropRect)) * 31 + rotation;
    }

    @Override
    public String toString() {
        return "FrameGeometry(size=" + size + ", cropRect=" + cropRect + ", rotation=" + rotation + ")";
    }
}
