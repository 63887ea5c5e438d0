/*
 * LinearLayout whose behaviour is picked by variant at construction. Variant 0 paints a vertical
 * rail for a CapsuleOverlay beneath its children. The rail has one marker for the overlay's header
 * text and one per visible step row, plus rail segments between markers, a pulsing dot for the
 * first step and travelling dots. Variant 0 also posts an OverlayRunnable when its aggregated
 * visibility changes. Variant 1 takes over touches outside card mode and reports taps to the
 * overlay's controller. Variant 2 builds a one-line label beside a round icon button wired to a
 * TaskRouter.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

public final class TimelineRowView extends LinearLayout {
    // 0 draws the overlay's timeline rail, 1 gates touches for the overlay, 2 is a label row with a button
    public final int variant;
    // The overlay for variants 0 and 1, the label TextView for variant 2
    public final Object target;

    @Override
    public void dispatchDraw(Canvas canvas) {
        switch (variant) {
            case 0:
                {
                    // The draw pass reuses the overlay's paints and its centers, kinds and alphas
                    // arrays instead of allocating. Those arrays need a slot for the header plus
                    // one per item view, or the writes below go out of bounds.
                    CapsuleOverlay overlay = (CapsuleOverlay) target;
                    Paint sparkPaint = overlay.fillPaint;
                    Paint haloPaint = overlay.outlinePaint;
                    Paint railPaint = overlay.strokePaint;
                    float[] alphas = overlay.itemAlpha;
                    float railX = overlay.railX;
                    int[] kinds = overlay.itemColors;
                    float[] centers = overlay.itemOffsets;
                    OverlayTheme palette = overlay.theme;
                    TextView header = overlay.cardTitle;
                    Paint dotPaint = overlay.clearPaint;
                    PhoneA11yService service = overlay.context;
                    boolean growsDown = overlay.atBottom;
                    float direction;
                    // Every comparison below is multiplied by direction, so one code path serves a
                    // rail growing down from the top and one growing up from the bottom.
                    if (growsDown) {
                        direction = 1.0F;
                    } else {
                        direction = -1.0F;
                    }
                    // Origin sits 1 dp inside the top edge, or 1 dp above the bottom edge.
                    float origin = growsDown ? DensityUtils.dpToPxF(service, 1.0F) : getHeight() - DensityUtils.dpToPxF(service, 1.0F);
                    // Collect marker positions: the header line first, then every visible entry
                    int count;
                    // Only children of this layout are used, since getTop and getTranslationY are
                    // in this view's coordinates.
                    if (header.getVisibility() == View.VISIBLE && header.getParent() == this) {
                        float top = header.getTop();
                        float textTop = header.getTranslationY() + top + header.getPaddingTop();
                        // The centre of the header's first text line is top + translationY +
                        // paddingTop + half the line height; e.g. 20 + 0 + 4 + 18/2 = 33.
                        centers[0] = header.getLineHeight() / 2.0F + textTop;
                        kinds[0] = 0;
                        alphas[0] = header.getAlpha();
                        count = 1;
                    } else {
                        count = 0;
                    }
                    ArrayList entries = overlay.itemViews;
                    int size = entries.size();
                    int index = 0;
                    int position = 0;
                    while (index < size) {
                        Object item = entries.get(index);
                        index++;
                        int nextPosition = position + 1;
                        // position counts every entry and can go negative only after integer
                        // overflow, which is reported instead of wrapping silently.
                        if (position < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        View entry = (StepRowView) item;
                        if (entry.getVisibility() == View.VISIBLE && entry.getParent() == this) {
                            float top = entry.getTop();
                            float shiftedTop = entry.getTranslationY() + top;
                            centers[count] = entry.getHeight() / 2.0F + shiftedTop;
                            // Kind 0 is the header, 1 the row at list index 0 and 2 every later
                            // row; because position also counts hidden rows, a hidden first row
                            // leaves no kind-1 marker.
                            kinds[count] = position == 0 ? 1 : 2;
                            alphas[count] = entry.getAlpha();
                            count++;
                        }
                        position = nextPosition;
                    }
                    // With no visible markers nothing is painted here, but the children are still
                    // drawn below.
                    if (count != 0) {
                        int accent = palette.accentColor;
                        railPaint.setColor(-1879048193);
                        // setAlpha replaces the colour's alpha, so the rail is drawn at 64 of 255
                        // whatever alpha the colour carries.
                        railPaint.setAlpha(64);
                        float segmentStart = origin;
                        float farthest = segmentStart;
                        int i = 0;
                        // Rail segments between the markers, leaving a gap around each one
                        while (true) {
                            // Clearance radius is 6.5 dp for the header, 3.5 dp for the first step
                            // and 2.5 dp otherwise, plus a 3 dp gap.
                            float radiusDp = 2.5F;
                            if (i >= count) {
                                break;
                            }
                            int kind = kinds[i];
                            if (kind != 0) {
                                if (kind == 1) {
                                    radiusDp = 3.5F;
                                }
                            } else {
                                radiusDp = 6.5F;
                            }
                            float radius = DensityUtils.dpToPxF(service, radiusDp);
                            float gap = DensityUtils.dpToPxF(service, 3.0F) + radius;
                            float center = centers[i];
                            float offset = direction * gap;
                            // Example at density 1, growing down: a header centred at 40 gets a
                            // gap of 9.5, so the segment ends at 30.5 and the next one starts at
                            // 49.5.
                            float segmentEnd = center - offset;
                            // A segment that would be empty or reversed in the growth direction,
                            // as when markers overlap, is skipped.
                            if ((segmentEnd - segmentStart) * direction > 0.0F) {
                                float x = overlay.railX;
                                canvas.drawLine(x, segmentStart, x, segmentEnd, railPaint);
                            }
                            float current = centers[i];
                            segmentStart = current + offset;
                            // Markers are not assumed to be sorted, so farthest keeps the one
                            // farthest from origin as the start of the travelling dots.
                            if ((current - farthest) * direction > 0.0F) {
                                farthest = current;
                            }
                            i++;
                        }
                        // Travelling dots during the first half of the progress
                        float progress = overlay.scale;
                        // Dots appear only while progress is a number below 0.5 and the rail spans
                        // more than 24 dp; phase then runs 0 to 1, moving headY with easing from
                        // farthest back to origin.
                        if (!Float.isNaN(progress) && progress < 0.5F && (farthest - origin) * direction > DensityUtils.dpToPxF(service, 24.0F)) {
                            float phase = progress / 0.5F;
                            float headY = ViewAnimationUtil.FAST_OUT_SLOW_IN.getInterpolation(phase) * (origin - farthest) + farthest;
                            // sin(phase·π) rises from 0 to 1 and back, so the trail fades in and
                            // out; progress 0.25 gives phase 0.5 and full strength.
                            float fade = (float) Math.sin(phase * 3.141592653589793);
                            dotPaint.setColor(accent);
                            for (int dot = 0; dot < 5; dot++) {
                                float step = dot;
                                // Five dots spaced 2.5 dp apart in the growth direction, their
                                // alpha being 191.25·fade scaled by 1, 0.8, 0.6, 0.4 and 0.2.
                                dotPaint.setAlpha(MathKt.roundToInt((1.0F - step / 5.0F) * (191.25F * fade)));
                                canvas.drawCircle(railX, DensityUtils.dpToPxF(service, 2.5F) * (step * direction) + headY, DensityUtils.dpToPxF(service, 1.4F), dotPaint);
                            }
                        }
                        for (int marker = 0; marker < count; marker++) {
                            float center = centers[marker];
                            // View alpha is clamped to 0..1 so the computed paint alphas stay
                            // within 0..255.
                            float alpha = RangesKt.coerceIn(alphas[marker], 0.0F, 1.0F);
                            int kind = kinds[marker];
                            if (kind != 0) {
                                if (kind != 1) {
                                    dotPaint.setColor(-1879048193);
                                    // Later-step dots are drawn at up to 216.75 of 255, scaled by
                                    // the row's alpha.
                                    dotPaint.setAlpha(MathKt.roundToInt(alpha * 216.75F));
                                    canvas.drawCircle(railX, center, DensityUtils.dpToPxF(service, 2.5F), dotPaint);
                                } else {
                                    float radius = DensityUtils.dpToPxF(service, 3.5F);
                                    float pulse = overlay.progress;
                                    // The halo shows only while pulse is below 1, growing from 1×
                                    // to 2.8× the radius as its alpha falls from 127.5·alpha to 0.
                                    if (pulse < 1.0F) {
                                        haloPaint.setColor(accent);
                                        haloPaint.setAlpha(MathKt.roundToInt((1.0F - pulse) * 127.5F * alpha));
                                        canvas.drawCircle(railX, center, (1.8F * pulse + 1.0F) * radius, haloPaint);
                                    }
                                    dotPaint.setColor(accent);
                                    dotPaint.setAlpha(MathKt.roundToInt(255.0F * alpha));
                                    // The core radius is 0.35 + 0.65·interpolated pulse of 3.5 dp,
                                    // so it can briefly exceed full size if the interpolator
                                    // returns more than 1.
                                    canvas.drawCircle(railX, center, (overlay.overshoot.getInterpolation(pulse) * 0.65F + 0.35F) * radius, dotPaint);
                                }
                            } else {
                                sparkPaint.setColor(accent);
                                sparkPaint.setAlpha(MathKt.roundToInt(255.0F * alpha));
                                IconGlyph shape = IconGlyph.SPARK;
                                float x = overlay.railX;
                                float glyphSize = DensityUtils.dpToPxF(service, 13.0F);
                                // The header marker is a 13 dp SPARK glyph centred on the rail.
                                IconPainter.drawIcon(canvas, shape, x, center, glyphSize, sparkPaint, 0.0F);
                            }
                        }
                    }
                    // Children are drawn after the rail so rows paint over it.
                    super.dispatchDraw(canvas);
                    return;
                }
            default:
                super.dispatchDraw(canvas);
                return;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (variant) {
            case 1:
                // Returning true outside card mode sends the whole gesture to this view's
                // onTouchEvent instead of its children.
                return ((CapsuleOverlay) this.target).displayMode != CapsuleDisplayMode.CARD;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (variant) {
            case 1:
                {
                    CapsuleOverlay overlay = (CapsuleOverlay) this.target;
                    // The tap fires on ACTION_UP only, once per gesture, with no movement check,
                    // so a drag that ends here also counts.
                    if (overlay.displayMode != CapsuleDisplayMode.CARD && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        overlay.controller.host.onCapsuleTapped();
                    }
                    // Outside card mode the event is always consumed, which keeps ACTION_DOWN
                    // claimed so the later ACTION_UP arrives; in card mode LinearLayout's own
                    // result decides.
                    if (overlay.displayMode == CapsuleDisplayMode.CARD) {
                        if (!super.onTouchEvent(event)) {
                            return false;
                        }
                    }
                    return true;
                }
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        switch (variant) {
            case 0:
                {
                    super.onVisibilityAggregated(isVisible);
                    CapsuleOverlay overlay = (CapsuleOverlay) this.target;
                    // The runnable is posted rather than run inline, so it runs after the current
                    // visibility update has finished.
                    post(new OverlayRunnable(overlay, 5));
                    return;
                }
            default:
                super.onVisibilityAggregated(isVisible);
                return;
        }
    }

    public TimelineRowView(CapsuleOverlay overlay, PhoneA11yService context, int variant) {
        super(context);
        this.variant = variant;
        this.target = overlay;
    }

    /**
     * Variant 2 constructor: target becomes the new label TextView, added before the button so the
     * label sits at the start of the row.
     */
    public TimelineRowView(Context context, GradientStyle style, TaskRouter router) {
        super(context);
        variant = 2;
        TextView view = new TextView(context);
        view.setTextSize(14.0F);
        view.setTextColor(style.textColor);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setIncludeFontPadding(false);
        target = view;
        // Orientation 0 is horizontal.
        setOrientation(0);
        setGravity(Gravity.CENTER_VERTICAL);
        AgentResultMapper.styleRoundedLayout(this, style);
        // 16 dp of left padding and 4 dp on the other sides.
        setPadding(Dimens.px(context, 16.0F), Dimens.px(context, 4.0F), Dimens.px(context, 4.0F), Dimens.px(context, 4.0F));
        // The label's maximum width is the screen width minus 108 dp, but never below 96 dp; at
        // density 2 on a 300 px screen, 300 − 216 = 84 is below 192, so 192 is used.
        int available = context.getResources().getDisplayMetrics().widthPixels - Dimens.px(context, 108.0F);
        int minimum = Dimens.px(context, 96.0F);
        ((TextView) target).setMaxWidth(available < minimum ? minimum : available);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMarginEnd(Dimens.px(context, 8.0F));
        addView((View) target, params);
        View button = new RoundIconButton(context, style);
        button.setContentDescription(ResourceStrings.getString(context, 2131624073));
        button.setOnClickListener(new ActionClickListener(3, router));
        // The button is a fixed 32 dp square.
        addView(button, new LinearLayout.LayoutParams(Dimens.px(context, 32.0F), Dimens.px(context, 32.0F)));
    }
}
