/*
 * Keeps per-side tint settings and typeface data for a TextView-based TintTarget. loadTint
 * resolves a tint resource through a shared TintManager into a CallResult, and the side fields
 * hold those results. applyCompoundTints pushes them onto the view's absolute and relative
 * compound drawables, using the view's current drawable state. loadFromAttributes reads style,
 * weight and font entries from a StyleAttributes array into typeface, style, fontWeight and
 * fontPending, and hands getFont a FontCallback carrying this helper, the weight, the style and a
 * weak view reference.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class AppCompatTextHelper {

    /**
     * Also used as the TextView whose compound drawables and drawable state are read.
     */
    public final TintTarget view;

    public CallResult leftTint;

    public CallResult topTint;

    public CallResult rightTint;

    public CallResult bottomTint;

    public CallResult startTint;

    public CallResult endTint;

    public CallResult drawableTint;

    /**
     * Result of loadFromAttributes; stays null when no font could be resolved.
     */
    public Typeface typeface;

    public final AutoSizeHelper autoSizeHelper;

    /**
     * Set when a font request ran but produced no typeface.
     */
    public boolean fontPending = false;

    /**
     * Typeface style bits; bit 2 is read as italic.
     */
    public int style = 0;

    /**
     * -1 means no explicit weight; only read on API 28 and later.
     */
    public int fontWeight = -1;

    public AppCompatTextHelper(TintTarget tintTarget) {
        this.view = tintTarget;
        this.autoSizeHelper = new AutoSizeHelper(tintTarget);
    }

    /**
     * Looks the id up while holding the TintManager's lock, then wraps a non-null tint list in a
     * CallResult flagged hasTintList. Returns null when the resource has no tint list, which
     * applyTint treats as nothing to do.
     */
    public static CallResult loadTint(Context context, TintManager tintManager, int i10) {
        ColorStateList g10;
        synchronized (tintManager) {
            g10 = tintManager.resourceManager.getTintList(context, i10);
        }
        if (g10 != null) {
            CallResult tint = new CallResult();
            tint.hasTintList = true;
            tint.tintList = g10;
            return tint;
        }
        return null;
    }

    /**
     * A null drawable or tint is skipped, so callers can pass empty drawable slots directly.
     */
    public final void applyTint(Drawable drawable, CallResult tint) {
        if (drawable != null && tint != null) {
            TintManager.tintDrawable(drawable, tint, this.view.getDrawableState());
        }
    }

    public final void applyCompoundTints() {
        CallResult tint = this.leftTint;
        TextView textView = this.view;
        // The absolute pass only runs when one of the four side tints exists; getCompoundDrawables
        // gives left, top, right, bottom in that order.
        if (tint != null || this.topTint != null || this.rightTint != null || this.bottomTint != null) {
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            applyTint(compoundDrawables[0], this.leftTint);
            applyTint(compoundDrawables[1], this.topTint);
            applyTint(compoundDrawables[2], this.rightTint);
            applyTint(compoundDrawables[3], this.bottomTint);
        }
        if (this.startTint == null && this.endTint == null) {
            return;
        }
        // Relative drawables use index 0 for start and 2 for end; the top and bottom slots were
        // already handled above.
        Drawable[] drawables = CompoundDrawables.getRelative(textView);
        applyTint(drawables[0], this.startTint);
        applyTint(drawables[2], this.endTint);
    }

    public final void loadFromAttributes(Context context, StyleAttributes styleAttributes) {
        boolean italic;
        String string;
        int i10 = this.style;
        TypedArray typedArray = (TypedArray) styleAttributes.array;
        // Style at index 2 falls back to the value already held.
        this.style = typedArray.getInt(2, i10);
        int i11 = Build.VERSION.SDK_INT;
        // When a weight is present, style keeps only the italic bit and drops bold, since the
        // weight now sets thickness; for example style 3 with weight 700 becomes 2.
        if (i11 >= 28 && (this.fontWeight = typedArray.getInt(11, -1)) != -1) {
            this.style &= 2;
        }
        int i12 = 10;
        // Index 12 is preferred over 10 when both are set; either one clears the previous
        // typeface.
        if (typedArray.hasValue(10) || typedArray.hasValue(12)) {
            this.typeface = null;
            if (typedArray.hasValue(12)) {
                i12 = 12;
            }
            int i13 = this.fontWeight;
            int i14 = this.style;
            // Restricted contexts skip the resource font and go straight to the family-name
            // fallback.
            if (!context.isRestricted()) {
                WeakReference weakReference = new WeakReference(this.view);
                FontCallback fontCallback = new FontCallback(0);
                fontCallback.helper = this;
                fontCallback.weight = i13;
                fontCallback.style = i14;
                fontCallback.viewRef = weakReference;
                // UnsupportedOperationException and NotFoundException from getFont are swallowed;
                // typeface then stays null and the string fallback below runs.
                try {
                    Typeface h10 = styleAttributes.getFont(i12, this.style, fontCallback);
                    if (h10 != null) {
                        if (i11 >= 28 && this.fontWeight != -1) {
                            // The loaded font is first reset to style 0, then the weight and
                            // italic bit are applied; weight 700 with style 2 gives a weight-700
                            // italic face.
                            Typeface create = Typeface.create(h10, 0);
                            int i15 = this.fontWeight;
                            if ((this.style & 2) != 0) {
                                italic = true;
                            } else {
                                italic = false;
                            }
                            this.typeface = FontWeightApplier.create(create, i15, italic);
                        } else {
                            this.typeface = h10;
                        }
                    }
                    this.fontPending = this.typeface == null;
                } catch (UnsupportedOperationException | Resources.NotFoundException e) {
                }
            }
            // Falls back to reading the same index as a family name, again applying the weight on
            // API 28 and later.
            if (this.typeface == null && (string = typedArray.getString(i12)) != null) {
                if (Build.VERSION.SDK_INT >= 28 && this.fontWeight != -1) {
                    Typeface create2 = Typeface.create(string, 0);
                    int i16 = this.fontWeight;
                    this.typeface = FontWeightApplier.create(create2, i16, (this.style & 2) != 0);
                    return;
                }
                this.typeface = Typeface.create(string, this.style);
                return;
            }
            return;
        }
        // Without a font entry, index 1 picks a generic family: 1 (also the default) is sans
        // serif, 2 serif and 3 monospace. Other values keep the current typeface.
        if (typedArray.hasValue(1)) {
            this.fontPending = false;
            int i17 = typedArray.getInt(1, 1);
            if (i17 == 1) {
                this.typeface = Typeface.SANS_SERIF;
            } else if (i17 == 2) {
                this.typeface = Typeface.SERIF;
            } else if (i17 == 3) {
                this.typeface = Typeface.MONOSPACE;
            }
        }
    }
}
