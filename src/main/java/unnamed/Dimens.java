package unnamed;

import android.content.Context;

/** Converts density-independent pixels to whole pixels with the context's display density. */
public final class Dimens {
    private Dimens() {
    }

    public static int dp(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int px(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }
}
