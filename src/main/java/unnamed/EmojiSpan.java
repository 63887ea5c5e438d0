/*
 * Draws one emoji glyph from the metadata's channel typeface and char array, sized to the paint's
 * current font height. getSize reads two 16-bit fields from the glyph table, where an absent field
 * reads as 0. It sets scale to the font height divided by field 14 and returns field 12 times that
 * scale, truncated to a short. draw puts the channel typeface on the paint only for its own call.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

public final class EmojiSpan extends ReplacementSpan {
    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Rewritten by each getSize call.
     */
    public float scale = 1.0f;

    public EmojiSpan(EmojiMetadata emojiMetadata) {
        ArgumentChecks.checkNotNull(emojiMetadata, "metadata cannot be null");
        this.metadata = emojiMetadata;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // Throws NullPointerException if EmojiSupport.get() returns null.
        EmojiSupport.get().getClass();
        Typeface target = (Typeface)metadata.channel.typeface;
        Typeface oldtf = paint.getTypeface();
        paint.setTypeface(target);
        int index = metadata.index;
        // Each emoji takes two consecutive chars starting at index * 2, so index 5 draws chars 10
        // and 11.
        canvas.drawText((char[]) metadata.channel.chars, index * 2, 2, x, (float) y, paint);
        // Restores the caller's typeface, so the shared paint is unchanged for the text drawn
        // after this span.
        paint.setTypeface(oldtf);
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt fm = this.fontMetrics;
        paint.getFontMetricsInt(fm);
        // Ascent -30 and descent 8 give a height of 38.
        float fontHeight = (float)Math.abs(fm.descent - fm.ascent) * 1.0f;
        // Fields of the metadata table are 16-bit values; an absent field reads as 0.
        Table scaleSource = metadata.glyphTable();
        int scaleOffset = scaleSource.fieldOffset(14);
        // With height 38 and field 14 equal to 100, the scale is 0.38.
        this.scale = fontHeight /
                (scaleOffset != 0 ? ((ByteBuffer) scaleSource.buffer).getShort(scaleOffset + scaleSource.position) : (short) 0);
        Table ignoredSource = metadata.glyphTable();
        int ignoredOffset = ignoredSource.fieldOffset(14);
        if (ignoredOffset != 0) {
            ((ByteBuffer) ignoredSource.buffer).getShort(ignoredOffset + ignoredSource.position);
        }
        Table sizeSource = metadata.glyphTable();
        int sizeOffset = sizeSource.fieldOffset(12);
        // Field 12 equal to 120 at scale 0.38 gives 45.6, which truncates to a width of 45.
        short size = (short) (int) ((sizeOffset != 0
                ? ((ByteBuffer) sizeSource.buffer).getShort(sizeOffset + sizeSource.position) : (short) 0) * this.scale);
        // Copies the paint's metrics so the line height matches the surrounding text; a null
        // argument means no metrics were requested.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = fm.ascent;
            fontMetricsInt.descent = fm.descent;
            fontMetricsInt.top = fm.top;
            fontMetricsInt.bottom = fm.bottom;
        }
        return size;
    }
}
