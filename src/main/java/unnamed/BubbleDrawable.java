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
 * The background of the pet's bubbles and chat panel: a rounded card in the theme's surface colour
 * with an outline, inset by shadeSize on every side for its soft shadow, and a tail of tailSize on
 * the tailDirection side at tailOffset along it (no tail when the direction is null).
 */
public final class BubbleDrawable extends Drawable {
    public final BubbleTheme theme;
    public final float cornerRadius;
    public final float tailSize;
    public final float tailWidth;
    public final float strokeWidth;
    public final float shadeSize;
    public TailDirection tailDirection = TailDirection.DOWN;
    public float tailOffset;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BubbleDrawable(BubbleTheme theme, float cornerRadius, float tailSize, float tailWidth, float strokeWidth, float shadeSize) {
        this.theme = theme;
        this.cornerRadius = cornerRadius;
        this.tailSize = tailSize;
        this.tailWidth = tailWidth;
        this.strokeWidth = strokeWidth;
        this.shadeSize = shadeSize;
        this.fillPaint.setColor(theme.surface);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(strokeWidth);
        this.strokePaint.setColor(theme.outline);
        this.shadePaint.setColor(0x33000000);
        if (shadeSize > 0) {
            this.shadePaint.setShadowLayer(shadeSize, 0, shadeSize / 3, 0x33000000);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF card = new RectF(bounds.left + this.shadeSize, bounds.top + this.shadeSize,
                bounds.right - this.shadeSize, bounds.bottom - this.shadeSize);
        this.path.reset();
        TailDirection direction = this.tailDirection;
        if (direction != null && this.tailSize > 0) {
            float tip;
            switch (direction) {
                case UP:
                    card.top += this.tailSize;
                    tip = clampTip(card.left + this.tailOffset, card.left, card.right);
                    this.path.moveTo(tip - this.tailWidth, card.top);
                    this.path.lineTo(tip, card.top - this.tailSize);
                    this.path.lineTo(tip + this.tailWidth, card.top);
                    break;
                case LEFT:
                    card.left += this.tailSize;
                    tip = clampTip(card.top + this.tailOffset, card.top, card.bottom);
                    this.path.moveTo(card.left, tip - this.tailWidth);
                    this.path.lineTo(card.left - this.tailSize, tip);
                    this.path.lineTo(card.left, tip + this.tailWidth);
                    break;
                case RIGHT:
                    card.right -= this.tailSize;
                    tip = clampTip(card.top + this.tailOffset, card.top, card.bottom);
                    this.path.moveTo(card.right, tip - this.tailWidth);
                    this.path.lineTo(card.right + this.tailSize, tip);
                    this.path.lineTo(card.right, tip + this.tailWidth);
                    break;
                default:
                    card.bottom -= this.tailSize;
                    tip = clampTip(card.left + this.tailOffset, card.left, card.right);
                    this.path.moveTo(tip - this.tailWidth, card.bottom);
                    this.path.lineTo(tip, card.bottom + this.tailSize);
                    this.path.lineTo(tip + this.tailWidth, card.bottom);
                    break;
            }
            this.path.close();
        }
        this.path.addRoundRect(card, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        if (this.shadeSize > 0) {
            canvas.drawPath(this.path, this.shadePaint);
        }
        canvas.drawPath(this.path, this.fillPaint);
        canvas.drawPath(this.path, this.strokePaint);
    }

    /** Keeps the tail clear of the rounded corners. */
    private float clampTip(float tip, float start, float end) {
        float min = start + this.cornerRadius + this.tailWidth;
        float max = end - this.cornerRadius - this.tailWidth;
        return max < min ? (start + end) / 2.0F : Math.max(min, Math.min(tip, max));
    }

    @Override
    public void setAlpha(int alpha) {
        this.fillPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.fillPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
