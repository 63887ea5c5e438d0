/*
 * Static Matrix and Size helpers for image geometry: composing source-to-target transforms,
 * reading rotation and mirroring back from a matrix, and rotating and comparing sizes.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

public abstract class ImageTransformUtil {
    public static final RectF UNIT_RECT = new RectF(-1.0f, -1.0f, 1.0f, 1.0f);

    /**
     * Mapping the source onto the square from -1 to 1 first makes the rotation and the horizontal
     * flip act about the source's centre, before that square is mapped onto rectF2.
     */
    public static Matrix createTransform(RectF rectF, RectF rectF2, int i, boolean z) {
        Matrix matrix = new Matrix();
        Matrix.ScaleToFit scaleToFit = Matrix.ScaleToFit.FILL;
        RectF rectF3 = UNIT_RECT;
        matrix.setRectToRect(rectF, rectF3, scaleToFit);
        matrix.postRotate(i);
        if (z) {
            matrix.postScale(-1.0f, 1.0f);
        }
        Matrix matrix2 = new Matrix();
        matrix2.setRectToRect(rectF3, rectF2, scaleToFit);
        matrix.postConcat(matrix2);
        return matrix;
    }

    public static int getRotationDegrees(Matrix matrix) {
        float[] fArr = new float[9];
        matrix.getValues(fArr);
        // Entries 0 and 3 are scale-x and skew-y, so atan2 yields the rotation in radians and
        // 180/π converts it; a 90° matrix gives atan2(1, 0), i.e. 90.
        return normalizeDegrees((int) Math.round(Math.atan2(fArr[3], fArr[0]) * 57.29577951308232d));
    }

    public static boolean isValidRotation(int i) {
        // True only for quarter turns that swap width and height; 0 and 180 give false, and any
        // other value is logged and also gives false.
        if (i == 90 || i == 270) {
            return true;
        }
        if (i != 0 && i != 180) {
            Logger3.error(Failures.concat(i, "Invalid rotation degrees: "));
        }
        return false;
    }

    public static boolean isAspectCompatible(Size size, Size size2) {
        // Each ratio is widened by one pixel either way and the two ranges must overlap, so
        // 1920x1080 and 1280x720 match.
        float width = (size.getWidth() + 1.0f) / (size.getHeight() - 1.0f);
        float width2 = (size.getWidth() - 1.0f) / (size.getHeight() + 1.0f);
        float width3 = (size2.getWidth() + 1.0f) / (size2.getHeight() - 1.0f);
        float width4 = (size2.getWidth() - 1.0f) / (size2.getHeight() + 1.0f);
        return width >= width4 && width3 >= width2;
    }

    public static boolean isMirrored(Matrix matrix) {
        float[] fArr = {0.0f, 1.0f, 1.0f, 0.0f};
        matrix.mapVectors(fArr);
        float f = fArr[0];
        float f2 = fArr[1];
        float f3 = fArr[2];
        float f4 = fArr[3];
        // For identity, (0,1) and (1,0) map unchanged and atan2(-1, 0) is -90°, so the result is
        // false; after postScale(-1, 1) it is +90°, so the result is true.
        double lengths = Math.sqrt(f2 * f2 + f * f) * Math.sqrt(f4 * f4 + f3 * f3);
        return ((float) Math.toDegrees(Math.atan2(((f * f4) - (f2 * f3)) / lengths, ((f2 * f4) + (f * f3)) / lengths))) > 0.0f;
    }

    public static Size toSize(Rect rect) {
        return new Size(rect.width(), rect.height());
    }

    public static Size rotateSize(int i, Size size) {
        Checks.checkArgument(i % 90 == 0, "Invalid rotation degrees: " + i);
        return isValidRotation(normalizeDegrees(i)) ? new Size(size.getHeight(), size.getWidth()) : size;
    }

    public static RectF toRectF(Size size) {
        return new RectF(0.0f, 0.0f, size.getWidth(), size.getHeight());
    }

    public static int normalizeDegrees(int i) {
        return ((i % 360) + 360) % 360;
    }
}
