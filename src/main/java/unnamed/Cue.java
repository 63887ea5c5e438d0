package unnamed;

import android.graphics.Bitmap;
import android.text.Layout;

/**
 * One subtitle cue: its text or bitmap and where and how it is laid out. SwitchDispatcher's kinds
 * 19 and 20 turn it into a Bundle and back under the KEY_ names below.
 */
public final class Cue {
    public static final String KEY_TEXT = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_SPANS = Integer.toString(1, Character.MAX_RADIX);
    public static final String KEY_BLOCK_ALIGNMENT = Integer.toString(2, Character.MAX_RADIX);
    public static final String KEY_LINE_ALIGNMENT = Integer.toString(3, Character.MAX_RADIX);
    public static final String KEY_BITMAP = Integer.toString(4, Character.MAX_RADIX);
    public static final String KEY_BITMAP_BYTES = Integer.toString(5, Character.MAX_RADIX);
    public static final String KEY_LINE_FRACTION = Integer.toString(6, Character.MAX_RADIX);
    public static final String KEY_LINE_ANCHOR = Integer.toString(7, Character.MAX_RADIX);
    public static final String KEY_LINE_POSITION = Integer.toString(8, Character.MAX_RADIX);
    public static final String KEY_TEXT_SIZE = Integer.toString(9, Character.MAX_RADIX);
    public static final String KEY_TEXT_SIZE_TYPE = Integer.toString(10, Character.MAX_RADIX);
    public static final String KEY_POSITION = Integer.toString(11, Character.MAX_RADIX);
    public static final String KEY_POSITION_ANCHOR = Integer.toString(12, Character.MAX_RADIX);
    public static final String KEY_POSITION_ANCHOR_X = Integer.toString(13, Character.MAX_RADIX);
    public static final String KEY_SIZE = Integer.toString(14, Character.MAX_RADIX);
    public static final String KEY_WINDOW_COLOR = Integer.toString(15, Character.MAX_RADIX);
    public static final String KEY_WINDOW_COLOR_SET = Integer.toString(16, Character.MAX_RADIX);
    public static final String KEY_TEXT_ALIGNMENT = Integer.toString(17, Character.MAX_RADIX);
    public static final String KEY_SPACING = Integer.toString(18, Character.MAX_RADIX);
    public static final String KEY_ALIGNMENT = Integer.toString(19, Character.MAX_RADIX);

    public final CharSequence text;
    public final Layout.Alignment blockAlignment;
    public final Layout.Alignment lineAlignment;
    public final Bitmap bitmap;
    public final float lineFraction;
    public final int lineAnchor;
    public final int linePosition;
    public final float textSize;
    public final int textSizeType;
    public final int positionAnchor;
    public final float position;
    public final float positionAnchorX;
    public final float size;
    public final boolean windowColorSet;
    public final int windowColor;
    public final int textAlignment;
    public final float spacing;
    public final int alignment;

    public Cue(CharSequence text, Layout.Alignment blockAlignment, Layout.Alignment lineAlignment, Bitmap bitmap,
            float lineFraction, int lineAnchor, int linePosition, float textSize, int textSizeType,
            int positionAnchor, float position, float positionAnchorX, float size, boolean windowColorSet,
            int windowColor, int textAlignment, float spacing, int alignment) {
        this.text = text;
        this.blockAlignment = blockAlignment;
        this.lineAlignment = lineAlignment;
        this.bitmap = bitmap;
        this.lineFraction = lineFraction;
        this.lineAnchor = lineAnchor;
        this.linePosition = linePosition;
        this.textSize = textSize;
        this.textSizeType = textSizeType;
        this.positionAnchor = positionAnchor;
        this.position = position;
        this.positionAnchorX = positionAnchorX;
        this.size = size;
        this.windowColorSet = windowColorSet;
        this.windowColor = windowColor;
        this.textAlignment = textAlignment;
        this.spacing = spacing;
        this.alignment = alignment;
    }
}
