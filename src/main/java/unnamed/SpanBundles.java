package unnamed;

import android.os.Bundle;
import android.text.Spanned;

/** The Bundle form of one span of a cue's text: its range, flags, type and arguments. */
public final class SpanBundles {
    public static final String KEY_START = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_END = Integer.toString(1, Character.MAX_RADIX);
    public static final String KEY_FLAGS = Integer.toString(2, Character.MAX_RADIX);
    public static final String KEY_TYPE = Integer.toString(3, Character.MAX_RADIX);
    public static final String KEY_ARGS = Integer.toString(4, Character.MAX_RADIX);

    private SpanBundles() {
    }

    /** Describes where {@code span} stands in {@code spanned}, with its type code and its arguments (if any). */
    public static Bundle toBundle(Spanned spanned, Object span, int type, Bundle args) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_START, spanned.getSpanStart(span));
        bundle.putInt(KEY_END, spanned.getSpanEnd(span));
        bundle.putInt(KEY_FLAGS, spanned.getSpanFlags(span));
        bundle.putInt(KEY_TYPE, type);
        if (args != null) {
            bundle.putBundle(KEY_ARGS, args);
        }
        return bundle;
    }
}
