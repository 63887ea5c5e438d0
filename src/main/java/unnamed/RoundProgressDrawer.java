/*
 * Draws overlay cards as rounded rectangles with vertical gradient fills and outlines, plus a
 * rotating two-arc sweep gradient around the card edge as a progress effect. Shaders are rebuilt
 * only when the theme or the track-color array instance changes, and otherwise only their local
 * matrices change per draw. drawCard and drawSweep share the bounds RectF as scratch space, so
 * their calls must not overlap.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/**
 * Helper for drawing rounded cards and their rotating sweep outline.
 */
public final class RoundProgressDrawer {

    public final PhoneA11yService service;
    /**
     * 卡片背景
     */
    public final Paint fillPaint;
    public final Paint gradientStrokePaint;
    public final Paint colorStrokePaint;
    public final RectF bounds;
    public final Matrix gradientMatrix;
    /**
     * Theme the current fill and gradient-stroke shaders were built from, compared by identity.
     */
    public OverlayTheme colorSet;
    /**
     * Card top the shader matrices were last moved to; NaN never equals any float, which forces
     * the next update.
     */
    public float lastTop;

    public final Paint sweepPaint;
    public final Paint sweepOutlinePaint;
    public final Matrix sweepMatrix;
    /**
     * Array instance the shared sweep shader was built from; a new array with equal contents still
     * triggers a rebuild.
     */
    public int[] lastTrackColors;

    public RoundProgressDrawer(PhoneA11yService service) {
        this.service = service;
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        gradientStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientStrokePaint.setStyle(Paint.Style.STROKE);
        colorStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorStrokePaint.setStyle(Paint.Style.STROKE);
        bounds = new RectF();
        gradientMatrix = new Matrix();

        lastTop = Float.NaN;
        sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepPaint.setStyle(Paint.Style.STROKE);
        sweepOutlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        sweepOutlinePaint.setStyle(Paint.Style.STROKE);
        sweepMatrix = new Matrix();
    }

    /**
     * Draws a rounded card with a gradient fill and a two-layer outline.
     *
     * @param canvas Canvas to draw on.
     * @param bounds Bounds of the card.
     * @param radius Corner radius of the card.
     * @param colors Colors for the fill gradient and the outline.
     */
    public void drawCard(Canvas canvas, RectF bounds, float radius, OverlayTheme colors) {
        float top = bounds.top;
        Paint fillPaint = this.fillPaint;
        Paint gradientStrokePaint = this.gradientStrokePaint;
        if (colors != colorSet) {
            // Gradients start at y=0 and are moved to the card top by the matrix below, so one
            // shader serves any card position.
            float height = DensityUtils.toPixels(service, 48.0f);
            fillPaint.setShader(new LinearGradient(
                    0, 0, 0, height,
                    colors.backgroundColor, colors.backgroundDeep, Shader.TileMode.CLAMP));
            // The accent fades over a third of the fill height to the same RGB with alpha cleared
            // by the 0xFFFFFF mask, so this outline shows only near the top.
            gradientStrokePaint.setShader(new LinearGradient(
                    0, 0, 0, height / 3.0f,
                    colors.accentColor, colors.accentColor & 0xFFFFFF, Shader.TileMode.CLAMP));
            this.colorSet = colors;
            lastTop = Float.NaN;
        }
        if (top != lastTop) {
            Matrix matrix = gradientMatrix;
            matrix.setTranslate(0, top);
            // Past the gradient end, CLAMP keeps backgroundDeep, so cards taller than the gradient
            // stay that color lower down.
            fillPaint.getShader().setLocalMatrix(matrix);
            gradientStrokePaint.getShader().setLocalMatrix(matrix);
            lastTop = top;
        }
        canvas.drawRoundRect(bounds, radius, radius, fillPaint);

        // Make lines not clip the edge
        float lineWeight = DensityUtils.toPixels(service, 1.0f);
        RectF insetBounds = this.bounds;
        insetBounds.set(bounds);
        // Strokes are centered on the path; if the line weight is 3 px, the bounds shrink 1.5 px
        // per side and the radius by 1.5.
        float inset = lineWeight / 2.0f;
        insetBounds.inset(inset, inset);
        gradientStrokePaint.setStrokeWidth(lineWeight);
        colorStrokePaint.setStrokeWidth(lineWeight);
        colorStrokePaint.setColor(colors.strokeColor);
        radius -= inset;
        canvas.drawRoundRect(insetBounds, radius, radius, gradientStrokePaint);
        // The solid strokeColor line is drawn after the gradient line, so it sits on top.
        canvas.drawRoundRect(insetBounds, radius, radius, colorStrokePaint);
    }

    public void drawSweep(
            Canvas canvas, RectF bounds, float radius,
            OverlayTheme colors, float progress, float progressAlpha) {
        // Sanity check before drawing
        int[] trackColors = colors.trackColors;
        if (progressAlpha <= 0.0f) return;
        if (trackColors.length < 3) return;

        Paint outlinePaint = sweepOutlinePaint;
        Paint sweepPaint = this.sweepPaint;
        if (lastTrackColors != trackColors) {
            // Stops at tenths give two colored arcs, from 0.1 to 0.3 and 0.6 to 0.8 of a turn,
            // fading to transparent; with exactly three colors the modulo indices fold back, so
            // trackColors[2] is unused.
            SweepGradient gradient = new SweepGradient(
                    0, 0,
                    new int[]{
                            0x00000000,
                            trackColors[0],
                            trackColors[3 % trackColors.length],
                            trackColors[6 % trackColors.length],
                            0x00000000,
                            0x00000000,
                            trackColors[1],
                            trackColors[4 % trackColors.length],
                            trackColors[7 % trackColors.length],
                            0x00000000,
                            0x00000000,
                    },
                    new float[]{
                            0.0f,
                            0.1f,
                            0.2f,
                            0.3f,
                            0.4f,
                            0.5f,
                            0.6f,
                            0.7f,
                            0.8f,
                            0.9f,
                            1.0f
                    });
            sweepPaint.setShader(gradient);
            // Both paints share one shader object, so the matrix set through sweepPaint below also
            // turns the glow.
            outlinePaint.setShader(gradient);
            lastTrackColors = trackColors;
        }

        // Update gradient matrix
        float rotation = 360.0f * progress;
        Matrix matrix = sweepMatrix;
        // A progress of 0.25 rotates the arcs 90 degrees about the origin before the gradient is
        // moved to the card center.
        matrix.setRotate(rotation);
        matrix.postTranslate(bounds.centerX(), bounds.centerY());
        sweepPaint.getShader().setLocalMatrix(matrix);

        // Draw the track
        PhoneA11yService service = this.service;
        float thickness = DensityUtils.toPixels(service, 1.6f);
        float effectThickness = DensityUtils.toPixels(service, 5.0f);
        RectF insetBounds = this.bounds;
        insetBounds.set(bounds);
        float inset = thickness / 2.0f;
        insetBounds.inset(inset, inset);
        // The glow is twice effectThickness wide on the unshrunk bounds, so half falls outside the
        // card, at 56.1/255, about 22%, of progressAlpha.
        outlinePaint.setStrokeWidth(effectThickness * 2.0f);
        outlinePaint.setAlpha(AlphaUtils.toAlpha(56.1f * progressAlpha));
        canvas.drawRoundRect(bounds, radius, radius, outlinePaint);
        sweepPaint.setStrokeWidth(thickness);
        sweepPaint.setAlpha(AlphaUtils.toAlpha(255.0f * progressAlpha));

        // Make lines not clip the edge
        radius -= inset;
        canvas.drawRoundRect(insetBounds, radius, radius, sweepPaint);
    }

}
