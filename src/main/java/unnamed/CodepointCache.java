package unnamed;

import android.text.TextPaint;

/** Tells whether the system font can draw a character sequence, using one paint. */
public final class CodepointCache {
    /** A builder per thread to put the sequence in without allocating. */
    public static final ThreadLocal builderCache = new ThreadLocal<>();

    public final TextPaint paint;

    public CodepointCache() {
        TextPaint textPaint = new TextPaint();
        textPaint.setTextSize(10.0f);
        this.paint = textPaint;
    }
}
