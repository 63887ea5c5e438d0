package unnamed;

import android.content.Context;
import kotlin.math.MathKt;

/** Converts density-independent pixels to pixels with the context's display density. */
public final class DensityUtils {
    private DensityUtils() {
    }

    /** The dp value in pixels, unrounded. */
    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float toPixels(Context context, float dp) {
        return toPx(context, dp);
    }

    public static float dpF(Context context, float dp) {
        return toPx(context, dp);
    }

    public static float dpToPxF(Context context, float dp) {
        return toPx(context, dp);
    }

    /** The dp value in whole pixels, rounded to the nearest. */
    public static int dpToPx(Context context, float dp) {
        return MathKt.roundToInt(toPx(context, dp));
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dpToPx(context, dp);
    }
}
