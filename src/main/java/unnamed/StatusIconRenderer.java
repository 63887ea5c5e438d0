package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws the floating ball's task state: a disc with a pulsing dot while the task runs, two bars
 * when it is paused; as a small badge (with a shadow ring) beside an app icon, or full size.
 */
public final class StatusIconRenderer {
    public final Context context;
    public final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StatusIconRenderer(Context context) {
        this.context = context;
        ring.setStyle(Paint.Style.STROKE);
    }

    /** The full-size state icon centred at (cx, cy). */
    public final void drawStateIcon(Canvas canvas, float cx, float cy, TaskStatus status, OverlayTheme theme, float pulse, float alpha) {
        draw(canvas, cx, cy, DensityUtils.toPx(context, 9.0F), status, theme, pulse, alpha);
    }

    /** The badge at (x, y), ringed so it stands out on the icon under it. */
    public final void drawStateIconShadow(Canvas canvas, float x, float y, TaskStatus status, OverlayTheme theme, float pulse, float alpha) {
        float radius = DensityUtils.toPx(context, 5.0F);
        ring.setColor(theme.backgroundColor);
        ring.setAlpha(Math.round(255.0F * alpha));
        ring.setStrokeWidth(DensityUtils.toPx(context, 1.5F));
        canvas.drawCircle(x, y, radius, ring);
        draw(canvas, x, y, radius, status, theme, pulse, alpha);
    }

    public final void draw(Canvas canvas, float cx, float cy, float radius, TaskStatus status, OverlayTheme theme, float pulse, float alpha) {
        int a = Math.round(255.0F * Math.max(0.0F, Math.min(1.0F, alpha)));
        if (status == TaskStatus.PAUSED) {
            fill.setColor(theme.pausedDisc);
            fill.setAlpha(a);
            canvas.drawCircle(cx, cy, radius, fill);
            fill.setColor(theme.pausedInk);
            fill.setAlpha(a);
            float barWidth = radius * 0.28F;
            float barHeight = radius * 0.9F;
            canvas.drawRect(cx - barWidth * 1.6F, cy - barHeight / 2.0F, cx - barWidth * 0.6F, cy + barHeight / 2.0F, fill);
            canvas.drawRect(cx + barWidth * 0.6F, cy - barHeight / 2.0F, cx + barWidth * 1.6F, cy + barHeight / 2.0F, fill);
            return;
        }
        fill.setColor(theme.discColor);
        fill.setAlpha(a);
        canvas.drawCircle(cx, cy, radius, fill);
        fill.setColor(theme.accentColor);
        fill.setAlpha(Math.round(a * (0.55F + 0.45F * pulse)));
        canvas.drawCircle(cx, cy, radius * 0.45F, fill);
    }
}
