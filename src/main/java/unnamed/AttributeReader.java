/*
 * Reads four values from a styled attribute set into a new StateFlags: indices 0 and 9 give the
 * levels (default 1), and indices 8 and 10 give the flags (default false). It then recycles the
 * array.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public abstract class AttributeReader {
    public static StateFlags readAttributes(Context ctx, AttributeSet attrs, int defStyle, int defStyleAttr){
        StateFlags flags = new StateFlags();
        TypedArray taFlags = ctx.obtainStyledAttributes(attrs, Styleables.ATTRIBUTES, defStyle, defStyleAttr);
        flags.minLevel = taFlags.getInt(0, 1);
        flags.maxLevel = taFlags.getInt(9, 1);
        flags.enabled = taFlags.getBoolean(8, false);
        flags.active = taFlags.getBoolean(10, false);
        taFlags.recycle();

        return flags;
    }
}
