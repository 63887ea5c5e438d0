package unnamed;

import android.content.Context;

/** Converts density-independent pixels to whole pixels with the context's display density. */
public final class DisplayUtils {
    private DisplayUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dP(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
