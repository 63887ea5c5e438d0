/*
 * Three-dot loading indicator. When animated, a looping 0-to-1 animator drives progress; it is
 * started on attach and cancelled on detach. onDraw turns progress into a staggered pulse in each
 * dot's alpha. When not animated, the dots are drawn at a fixed alpha.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

public final class LoadingDotsView extends View {
    public final boolean animated;
    public final Paint dotPaint;
    public final float dotRadius;
    public final float dotSpacing;

    public float progress;
    public ValueAnimator animator;

    public LoadingDotsView(int color, Context context, boolean animated) {
        super(context);
        this.animated = animated;

        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        Paint paint = new Paint(1);
        paint.setColor(color);
        this.dotPaint = paint;

        this.dotRadius = DensityUtils.dpToPx(context, 3.0f);
        // Distance between the centres of neighbouring dots.
        this.dotSpacing = DensityUtils.dpToPx(context, 9.0f);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!this.animated) {
            return;
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1200L);
        // -1 is ValueAnimator.INFINITE, so the 1200 ms cycle repeats until it is cancelled.
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new AnimationUpdateListener(5, this));
        animator.start();
        this.animator = animator;
    }

    @Override
    public final void onDetachedFromWindow() {
        ValueAnimator animator = this.animator;
        if (animator != null) {
            animator.cancel();
        }
        // Cleared so that a later attach creates a new animator.
        this.animator = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec) {
        float spacing = this.dotSpacing * 2.0f;
        float diameter = this.dotRadius * 2.0f;
        // Ignores the parent's size specs. At density 1, radius 3 and spacing 9 give a width of
        // (6+18)+1 = 25 px and a height of 6+1 = 7 px; the +1 makes up for the truncating cast.
        setMeasuredDimension((int) (diameter + spacing) + 1, (int) (diameter) + 1);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.getClass();
        for (int index = 0; index < 3; index++) {
            float phase = this.progress - (index * 0.18f);
            // Wraps the phase into [0,1) even when it is negative: progress 0.1 at dot 2 gives
            // -0.26, which becomes 0.74.
            float wave = ((phase % 1.0f) + 1.0f) % 1.0f;

            // A half sine over the first 60% of the cycle, then 0 for the rest of the cycle.
            float pulse = !this.animated ? 0.4f :
                    (wave < 0.6f ? (float) Math.sin(wave * Math.PI / 0.6f) : 0.0f);
            // Alpha runs from 89 at rest to 255 at the peak, and the static pulse of 0.4 gives
            // 155.
            int alpha = (int) ((0.35f + 0.65f * pulse) * 255.0f);

            Paint paint = this.dotPaint;
            paint.setAlpha(alpha);
            // The centres sit at r, r+spacing and r+2*spacing, so the last dot ends at the right
            // edge of the measured width.
            float x = index * this.dotSpacing + this.dotRadius;
            float y = getHeight() / 2.0f;
            canvas.drawCircle(x, y, this.dotRadius, paint);
        }
    }
}
