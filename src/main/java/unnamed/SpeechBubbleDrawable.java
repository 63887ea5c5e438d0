package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A speech bubble background: a rounded card with a tail on one side (direction) at position px
 * along that side. The view pads the tail's side by tailSize so its content stays on the card.
 */
public final class SpeechBubbleDrawable extends Drawable {
    public final ColorTheme theme;
    public final float tailSize;
    public final float cornerRadius;
    public final float tailWidth;
    public final float strokeWidth;
    public TailDirection direction = TailDirection.DOWN;
    public int position;
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public SpeechBubbleDrawable(ColorTheme theme, int tailSize, int cornerRadius, int tailWidth, int strokeWidth) {
        this.theme = theme;
        this.tailSize = tailSize;
        this.cornerRadius = cornerRadius;
        this.tailWidth = tailWidth;
        this.strokeWidth = strokeWidth;
        fillPaint.setColor(theme.surface);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(theme.strokeColor);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF card = new RectF(b);
        float tip;
        path.reset();
        switch (direction) {
            case UP:
                card.top += tailSize;
                tip = clampTip(b.left + position, card.left, card.right);
                path.moveTo(tip - tailWidth, card.top);
                path.lineTo(tip, b.top);
                path.lineTo(tip + tailWidth, card.top);
                break;
            case LEFT:
                card.left += tailSize;
                tip = clampTip(b.top + position, card.top, card.bottom);
                path.moveTo(card.left, tip - tailWidth);
                path.lineTo(b.left, tip);
                path.lineTo(card.left, tip + tailWidth);
                break;
            case RIGHT:
                card.right -= tailSize;
                tip = clampTip(b.top + position, card.top, card.bottom);
                path.moveTo(card.right, tip - tailWidth);
                path.lineTo(b.right, tip);
                path.lineTo(card.right, tip + tailWidth);
                break;
            default:
                card.bottom -= tailSize;
                tip = clampTip(b.left + position, card.left, card.right);
                path.moveTo(tip - tailWidth, card.bottom);
                path.lineTo(tip, b.bottom);
                path.lineTo(tip + tailWidth, card.bottom);
                break;
        }
        path.close();
        path.addRoundRect(card, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
    }

    /** The tail stays clear of the rounded corners. */
    public final float clampTip(float tip, float start, float end) {
        float min = start + cornerRadius + tailWidth;
        float max = end - cornerRadius - tailWidth;
        return max < min ? (start + end) / 2.0F : Math.max(min, Math.min(tip, max));
    }

    @Override
    public final void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
