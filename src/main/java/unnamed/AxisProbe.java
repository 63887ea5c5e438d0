package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Maps a pixel index of a captured image to the screen coordinate it was sampled from, on one
 * axis (0: x, 1: y). Nondecreasing in the index, as OcrResultBuilder.findBoundary needs.
 */
public final class AxisProbe implements Function1 {
    public final ImageGeometry geometry;
    public final int axis;

    public AxisProbe(ImageGeometry geometry, int axis) {
        this.geometry = geometry;
        this.axis = axis;
    }

    @Override
    public Object invoke(Object index) {
        int pixel = ((Number) index).intValue();
        int origin = this.axis == 0 ? this.geometry.left : this.geometry.top;
        float scale = this.axis == 0 ? this.geometry.scaleX : this.geometry.scaleY;
        // The centre of the image pixel, taken back to screen pixels.
        return Integer.valueOf(origin + (int) Math.floor((pixel + 0.5d) / scale));
    }
}
