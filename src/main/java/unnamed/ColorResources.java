package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;

/** Colours taken from the system. */
public final class ColorResources {
    private ColorResources() {
    }

    /** The device's accent: the wallpaper accent on Android 12+, else the theme's colorAccent. */
    public static int accentColor(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                return context.getResources().getColor(android.R.color.system_accent1_500, context.getTheme());
            } catch (RuntimeException ignored) {
            }
        }
        TypedArray values = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        try {
            return values.getColor(0, 0xff1a73e8);
        } finally {
            values.recycle();
        }
    }
}
