/*
 * Draws a round floating button and keeps its pulse animation in step with visibility and task
 * status. onDraw paints a themed card, then either a clipped 30dp icon with a small status marker
 * at its corner or a centred status icon alone. It can also add a pulsing ring while RUNNING, a
 * progress arc and a badge dot. updateAnimation owns pulseAnimator: visibility changes and
 * detaching call it, and it creates the animator or cancels it and resets pulseAlpha.
 * Accessibility mirrors AccessibilityLabelDelegate, exposing one custom action while label is
 * non-null and routing it to config.onTap.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class AnimatedButtonView extends View {
    public final FloatingBallController config;

    public final StatusIconRenderer dotRenderer;

    public final RoundProgressDrawer ringRenderer;
    public final MultiPurposeHelper iconRenderer;

    public final RectF bounds;
    public final Paint ringPaint;
    public final Paint dotPaint;

    public Drawable icon;
    public boolean visible;
    public ValueAnimator pulseAnimator;
    /**
     * Pulse factor used to fade the running ring and status icon; it is held at 1.0 whenever no
     * animator runs.
     */
    public float pulseAlpha;
    /**
     * Overall opacity from 0 to 1, multiplied into every alpha computed in onDraw; at 0 the
     * running ring and badge dot are skipped entirely.
     */
    public float alpha;

    /**
     * Fraction of a full circle for the progress arc; 0 or less draws no arc.
     */
    public float progress;
    public boolean showDot;
    public TaskStatus status;
    public String label;

    public AnimatedButtonView(FloatingBallController config, PhoneA11yService context) {
        super(context);
        this.config = config;

        dotRenderer = new StatusIconRenderer(context);

        ringRenderer = new RoundProgressDrawer(context);
        iconRenderer = new MultiPurposeHelper(5);

        bounds = new RectF();

        Paint ringPaint = new Paint(1);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        this.ringPaint = ringPaint;
        dotPaint = new Paint(1);

        pulseAlpha = 1.0f;
        status = TaskStatus.RUNNING;

        alpha = 1.0f;

        setClickable(true);
        setFocusable(true);

        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        setOutlineProvider(new OvalOutlineProvider(0));

        // The shadow depends on config.theme, so the config must already be populated when the
        // view is built.
        DensityUtils.applyShadow(this, config.theme, 5f);
    }

    @Override
    public void onDetachedFromWindow() {
        // Clearing the flag before updateAnimation makes it cancel any running pulse, so no
        // animator outlives the window.
        visible = false;
        updateAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        visible = isVisible;
        updateAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();

        RectF bounds = this.bounds;
        bounds.set(0f, 0f, width, height);

        // Half the width doubles as the card's corner radius, which makes a square view render as
        // a circle.
        float cornerRadius = getWidth() / 2f;
        OverlayTheme snap = config.theme;

        ringRenderer.drawCard(canvas, bounds, cornerRadius, snap);

        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        Drawable currentIcon = icon;
        Paint ringPaint = this.ringPaint;

        if (currentIcon != null) {
            float sizePx = DensityUtils.toPx(getContext(), 30f);
            iconRenderer.drawClippedIcon(canvas, currentIcon, cx, cy, sizePx, alpha);

            float halfSize = sizePx / 2.0f;
            float dotSize = DensityUtils.toPx(getContext(), 2f);

            // The status marker sits at the icon's bottom-right corner, pulled 2dp inward on each
            // axis so it overlaps the icon edge.
            float statusX = cx + halfSize - dotSize;
            float statusY = cy + halfSize - dotSize;

            TaskStatus s = status;
            float pulse = pulseAlpha;
            float a = alpha;

            dotRenderer.drawStateIconShadow(canvas, statusX, statusY, s, snap, pulse, a);

            if (status == TaskStatus.RUNNING && alpha > 0f) {
                ringPaint.setColor(snap.accentColor);

                float opacity = 255f * alpha;
                // The ring breathes between 25% and 75% of the current opacity: pulseAlpha 1.0
                // gives 0.75, so at alpha 1 the paint alpha comes from 255 × 0.75 = 191.25.
                float alpha2 = 0.25f + 0.5f * pulseAlpha;
                ringPaint.setAlpha(AlphaUtils.toAlpha(opacity * alpha2));
                ringPaint.setStrokeWidth(DensityUtils.toPx(getContext(), 1.5f));

                float radius = (getWidth() / 2f) - DensityUtils.toPx(getContext(), 3f);
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
        } else {
            TaskStatus s = status;
            float pulse = pulseAlpha;
            float a = alpha;

            dotRenderer.drawStateIcon(canvas, cx, cy, s, snap, pulse, a);
        }

        // The ring paint is reused here, so color, alpha and stroke width are all reset rather
        // than inherited from the running ring above.
        if (progress > 0f) {

            ringPaint.setColor(-28794);
            ringPaint.setAlpha(255);

            ringPaint.setStrokeWidth(DensityUtils.toPx(getContext(), 2.5f));

            float radius;
            // With an icon the arc shares the running ring's radius, 3dp inside the edge; without
            // one it hugs the centred status icon at 10dp.
            if (icon != null) {
                radius = (getWidth() / 2f) - DensityUtils.toPx(getContext(), 3f);
            } else {
                radius = DensityUtils.toPx(getContext(), 10f);
            }

            // The sweep starts at -90°, the top, and runs clockwise, so progress 0.25 draws a
            // quarter arc from 12 to 3 o'clock.
            canvas.drawArc(
                    cx - radius,
                    cy - radius,
                    cx + radius,
                    cy + radius,
                    -90f, progress * 360f, false, ringPaint);
        }

        if (showDot && alpha > 0f) {

            // 0.7071 is about cos 45°, which places the badge on the view's outer circle at the
            // upper-right diagonal; a 100px-wide view puts it about 35.4px right of and above the
            // centre.
            float offset = (getWidth() / 2f) * 0.7071f;
            float dotX = cx + offset;
            float dotY = cy - offset;

            Paint dotPaint = this.dotPaint;
            dotPaint.setColor(-14605784);
            dotPaint.setAlpha(AlphaUtils.toAlpha(255f * alpha));

            // A 5.5dp disc in one color is drawn under a 4dp disc in another, leaving a 1.5dp ring
            // around the badge.
            float glowRadius = DensityUtils.toPx(getContext(), 5.5f);
            canvas.drawCircle(dotX, dotY, glowRadius, dotPaint);

            dotPaint.setColor(-28794);
            dotPaint.setAlpha(AlphaUtils.toAlpha(255f * alpha));

            float coreRadius = DensityUtils.toPx(getContext(), 4f);
            canvas.drawCircle(dotX, dotY, coreRadius, dotPaint);
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        String currentLabel = label;
        if (currentLabel != null) {
            // custom accessibility action id
            info.addAction(
                    new AccessibilityNodeInfo.AccessibilityAction(2131230872, currentLabel));
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        if (action == 2131230872 && label != null) {
            config.onTap.invoke();
            return true;
        }
        return super.performAccessibilityAction(action, args);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reporting a Button class name makes accessibility services announce the view as a
        // button.
        return "android.widget.Button";
    }

    public void updateAnimation() {
        // The pulse runs only while the view is visible, the status is RUNNING and the system has
        // animators enabled; losing any one of these stops it.
        boolean isRunning = visible && status == TaskStatus.RUNNING;
        boolean animatorsEnabled = ValueAnimator.areAnimatorsEnabled();

        boolean shouldRun = isRunning && animatorsEnabled;

        // The existing animator is reused while the conditions hold, so repeated calls never stack
        // a second pulse.
        if (shouldRun && pulseAnimator == null) {
            LambdaDispatcher listener = new LambdaDispatcher(25, this);
            pulseAnimator = DensityUtils.createAnimator(listener);
        }
        else if (!shouldRun) {
            ValueAnimator animator = pulseAnimator;
            if (animator != null) {
                animator.cancel();
                pulseAnimator = null;
                // Resetting to 1.0 and invalidating leaves the ring and status icon at their
                // steady look instead of frozen mid-pulse.
                pulseAlpha = 1.0f;
                invalidate();
            }
        }
    }
}
