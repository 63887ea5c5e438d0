package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

/**
 * A full-screen, untouchable overlay that draws a soft glow along the screen's edges while a phone
 * task runs. The colour follows the accent and the dark mode; the glow breathes with [phase].
 */
public final class EdgeRimView extends View {
    public boolean initialized;
    public boolean dark;
    public int accent;
    public boolean animated;
    public float glow;
    public float pause;
    public double phase;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float strokeWidth;

    public EdgeRimView(Context context) {
        super(context);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        paint.setStyle(Paint.Style.STROKE);
    }

    /** Rebuilds the gradient for a [width] x [height] rim. */
    public final void rebuild(int width, int height) {
        strokeWidth = 6.0F * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(strokeWidth);
        int start = accent | 0xff000000;
        int end = dark ? ColorMix.mix(start, Color.WHITE, 0.35F) : ColorMix.mix(start, Color.BLACK, 0.2F);
        paint.setShader(new LinearGradient(0.0F, 0.0F, width, height, start, end, Shader.TileMode.MIRROR));
        float half = strokeWidth / 2.0F;
        rect.set(half, half, width - half, height - half);
    }

    /** Glow strength 0..1, pause fade 0..1 (a paused task dims the rim) and breathing phase in radians. */
    public final void setGlow(float glow, float pause, double phase) {
        if (this.glow != glow || this.pause != pause || this.phase != phase) {
            this.glow = glow;
            this.pause = pause;
            this.phase = phase;
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0) {
            rebuild(width, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (glow <= 0.0F || strokeWidth <= 0.0F) {
            return;
        }
        float breathing = animated ? 0.75F + 0.25F * (float) Math.sin(phase) : 1.0F;
        float alpha = glow * breathing * (1.0F - 0.6F * pause);
        paint.setAlpha(Math.max(0, Math.min(255, Math.round(alpha * 255.0F))));
        float radius = 24.0F * getResources().getDisplayMetrics().density;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
