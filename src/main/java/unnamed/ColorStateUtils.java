/*
 * Resolves a single theme attribute into a color or a color state list, and derives a disabled
 * variant from it. getDisabledColor first asks getColorStateList for a stateful list and reads its
 * disabled state. Otherwise it takes getThemeColor's plain color and scales its alpha by the
 * theme's disabledAlpha. Both lookups write the attribute id into the shared one-slot array before
 * reading a TypedArray, and recycle that array afterwards.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public abstract class ColorStateUtils {
    /**
     * Holds one reusable TypedValue per thread, created on first use in getDisabledColor.
     */
    public static final ThreadLocal TYPED_VALUE_HOLDER = new ThreadLocal();
    /**
     * A negated state attribute matches views whose state lacks it, so this selects the
     * not-enabled state.
     */
    public static final int STATE_DISABLED[] = new int[]{-android.R.attr.state_enabled};
    public static final int STATE_FOCUSED[] = new int[]{android.R.attr.state_focused};
    public static final int STATE_PRESSED[] = new int[]{android.R.attr.state_pressed};
    public static final int STATE_CHECKED[] = new int[]{android.R.attr.state_checked};
    public static final int EMPTY_STATE[] = new int[0];
    public static final int SINGLE_STATE_HOLDER[] = new int[1];

    public static int getDisabledColor(final Context context, final int attrId) {
        ColorStateList colorStateList = getColorStateList(context, attrId);
        if (colorStateList != null && colorStateList.isStateful()) {
            return colorStateList.getColorForState(STATE_DISABLED, colorStateList.getDefaultColor());
        }
        ThreadLocal tvh = TYPED_VALUE_HOLDER;
        TypedValue tv = (TypedValue) tvh.get();
        if (tv == null) {
            tv = new TypedValue();
            tvh.set(tv);
        }
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, tv, true);
        float alpha = tv.getFloat();
        int color = getThemeColor(context, attrId);
        // Example: an opaque color with alpha 255 and a disabledAlpha of 0.3 gives round(76.5) =
        // 77.
        int a = Math.round((float) Color.alpha(color) * alpha);
        int i = ColorSupport.state;
        if (a < 0 || a > 255) {
            Logger3.reject("alpha must be between 0 and 255.");
            return 0;
        }
        // Keeps only the red, green and blue bytes, so the scaled alpha can be placed in the top
        // byte.
        color = color & 16777215;
        return a << 24 | color;
    }

    public static int getThemeColor(Context context, final int attrId) {
        SINGLE_STATE_HOLDER[0] = attrId;
        TypedArray ta = context.obtainStyledAttributes(null, SINGLE_STATE_HOLDER);
        try {
            // Returns 0 when the attribute has no value.
            return ta.getColor(0, 0);

        } finally {
            ta.recycle();
        }
    }

    public static ColorStateList getColorStateList(Context context, final int attrId) {
        SINGLE_STATE_HOLDER[0] = attrId;
        TypedArray ta = context.obtainStyledAttributes(null, SINGLE_STATE_HOLDER);
        try {
            // A resource reference is loaded through ColorResources first. A null result, a zero
            // id or an inline value falls through to the TypedArray's own getColorStateList, which
            // yields null for an unset attribute.
            if (ta.hasValue(0)) {
                int resourceId = ta.getResourceId(0, 0);
                if (resourceId != 0) {
                    Context ctx = context;
                    int resourceId2 = resourceId;
                    ColorStateList rv = ColorResources.loadColorStateList(ctx, resourceId2);
                    if (rv != null) {
                        return rv;
                    }
                }
            }

            return ta.getColorStateList(0);
        } finally {
            ta.recycle();
        }
    }
}
