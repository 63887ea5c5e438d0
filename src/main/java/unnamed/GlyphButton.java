/*
 * Round, clickable icon button view that paints a filled disc with an icon glyph centred on it
 * and, while the hold fraction is above zero, a progress ring along the disc edge. Setters store
 * colours, glyph and hold and request a redraw, and onDraw reads those fields on every frame. A
 * glyph change can start a short animator, onDraw fades and grows the glyph with pressLevel, and a
 * press shrinks the whole view slightly.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class GlyphButton extends View {

    /**
     * Disc diameter and glyph size in dp; onDraw and setRipple convert them to pixels with
     * DensityUtils.
     */
    public final int size;
    public final int glyphSize;
    public final Paint discPaint;
    public final Paint inkPaint;
    public final Paint holdPaint;

    /**
     * Disc colour starts at 0, fully transparent, until setDisc is called.
     */
    public int disc;
    public int ink;
    public int holdColor;

    public IconGlyph glyph;
    /**
     * At 1 the glyph is drawn at full size and full ink alpha; at 0 it is drawn at 70% size and
     * invisible.
     */
    public float pressLevel;
    public float hold;
    /**
     * Kept so that a later setGlyph can cancel a pop that is still running.
     */
    public ValueAnimator animator;

    public GlyphButton(PhoneA11yService context, int size, int glyphSize) {
        super(context);
        this.size = size;
        this.glyphSize = glyphSize;
        discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        inkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pressLevel = 1f;
        ink = 0xFF000000;
        glyph = IconGlyph.PAUSE;
        holdColor = 0xFFFF0000;

        Paint hp = new Paint(Paint.ANTI_ALIAS_FLAG);
        hp.setStyle(Paint.Style.STROKE);
        hp.setStrokeCap(Paint.Cap.ROUND);
        holdPaint = hp;

        setClickable(true);
        setFocusable(true);
    }

    public final void setGlyph(IconGlyph glyph, boolean animated) {
        // The same glyph is a no-op, so repeated calls neither redraw nor restart the pop.
        if (glyph == this.glyph) return;
        this.glyph = glyph;
        ValueAnimator anim = animator;
        if (anim != null) anim.cancel();

        // When animation is not requested or animators are disabled system-wide, pressLevel is
        // forced to 1 so the new glyph appears at full size at once.
        if (!animated || !ValueAnimator.areAnimatorsEnabled()) {
            pressLevel = 1f;
            invalidate();
            return;
        }

        ValueAnimator pop = ValueAnimator.ofFloat(0f, 1f);
        pop.setDuration(160);
        pop.setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN);
        pop.addUpdateListener(new AnimationUpdateListener(4, this));
        pop.start();
        animator = pop;
    }

    public final IconGlyph getGlyph() { return glyph; }

    public final float getHold() { return hold; }

    public final void setHold(float fraction) {
        // Clamping means 1.4 draws a full ring and -0.2 draws none; an unchanged value skips the
        // redraw.
        float clamped = MathUtils.clampFloat(fraction, 0f, 1f);
        if (hold == clamped) return;
        hold = clamped;
        invalidate();
    }

    @Override public CharSequence getAccessibilityClassName() { return "android.widget.Button"; }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // A press shrinks the view to 92% in 90 ms and a release returns it to full scale in 200
        // ms; with animators disabled the scale jumps directly.
        float target = pressed ? 0.92f : 1f;
        if (ValueAnimator.areAnimatorsEnabled()) {
            animate()
                .scaleX(target).scaleY(target)
                .setDuration(pressed ? 90L : 200L)
                .setInterpolator(ViewAnimationUtil.EMPHASIZED_DECELERATE)
                .start();
        } else {
            setScaleX(target);
            setScaleY(target);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = DensityUtils.dpToPx(getContext(), size / 2f);
        discPaint.setColor(disc);
        canvas.drawCircle(cx, cy, r, discPaint);
        inkPaint.setColor(ink);
        inkPaint.setAlpha(AlphaUtils.roundToInt(Color.alpha(ink) * pressLevel));
        float glyphPx = DensityUtils.dpToPx(getContext(), glyphSize);
        // Glyph scale runs from 0.7 at pressLevel 0 to 1.0 at pressLevel 1; for example, it is
        // 0.85 at 0.5.
        float scale = 0.7f + 0.3f * pressLevel;
        IconPainter.drawIcon(canvas, glyph, cx, cy, glyphPx * scale, inkPaint, 0f);

        if (hold > 0f) {
            holdPaint.setColor(holdColor);
            holdPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 2.5f));
            // Pulling the ring radius in by 1.25 dp, half the 2.5 dp stroke, puts the stroke's
            // outer edge on the disc edge.
            float ringInset = DensityUtils.dpToPx(getContext(), size / 2f) - DensityUtils.dpToPx(getContext(), 1.25f);
            float left = cx - ringInset;
            float top = cy - ringInset;
            float right = cx + ringInset;
            float bottom = cy + ringInset;
            // The ring starts at the top (-90 degrees) and sweeps clockwise; hold 0.25 draws a
            // quarter ring.
            canvas.drawArc(left, top, right, bottom, -90f, 360f * hold, false, holdPaint);
        }
    }

    public final void setInk(int value) {
        if (ink != value) {
            ink = value;
            invalidate();
        }
    }

    public final void setHoldColor(int value) {
        // There is no invalidate here, so the new colour appears only on the next redraw.
        holdColor = value;
    }

    public final int getDisc() { return disc; }

    public final void setDisc(int value) {
        if (disc != value) {
            disc = value;
            invalidate();
        }
    }

    public final int getInk() { return ink; }

    public final int getHoldColor() { return holdColor; }

    // Ripple masked to a circle the size of the disc, centred in 48dp bounds.
    public final void setRipple(int color) {
        // With size 40 dp at density 2, the bounds are 96 px and the disc 80 px, giving an 8 px
        // inset on each side; the mask matches the disc only when the view is 48 dp across.
        int boundsSize = DensityUtils.dpToPxInt(getContext(), 48);
        int discSize = DensityUtils.dpToPxInt(getContext(), this.size);
        int inset = (boundsSize - discSize) / 2;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Only the mask's shape and opacity matter, so any opaque colour works here.
        drawable.setColor(0xFFFFFFFF);
        InsetDrawable mask = new InsetDrawable(drawable, inset);
        RippleDrawable ripple = new RippleDrawable(ColorStateList.valueOf(color), null, mask);
        setForeground(ripple);
    }

}
