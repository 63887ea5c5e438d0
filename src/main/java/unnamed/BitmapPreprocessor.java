package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Prepares a frame's bitmap for scanning: its colours inverted, so light codes on dark ground read. */
public final class BitmapPreprocessor {
    private BitmapPreprocessor() {
    }

    /** A new bitmap with each colour channel inverted; the source is left as it is. */
    public static Bitmap preprocess(Bitmap source) {
        Bitmap inverted = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix invert = new ColorMatrix(new float[] {
                -1f, 0f, 0f, 0f, 255f,
                0f, -1f, 0f, 0f, 255f,
                0f, 0f, -1f, 0f, 255f,
                0f, 0f, 0f, 1f, 0f});
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(invert));
        new Canvas(inverted).drawBitmap(source, 0f, 0f, paint);
        return inverted;
    }
}
