/*
 * Lays out and paints a rounded card whose rect is moved and resized from outside. A fixed-height
 * row view is pinned to the card's top or bottom edge, and a scroll view is stacked beside it.
 * updateRect, setRect and commitRect move the card. setExtent sets the view's own size and, while
 * the row sits at the bottom, shifts the card by the height change so it stays bottom-anchored.
 * onDraw paints the card under the children, dispatchDraw paints the ShimmerController sweep over
 * them, and the shimmer is active only while visible and attached.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class BeamCardView extends ViewGroup {
    public final ShimmerController beam;
    public final View content;
    /**
     * True puts the row at the card's top with the scroll view below it; false puts the row at the
     * bottom with the scroll view above it.
     */
    public boolean down;
    /**
     * extentW and extentH become this view's measured size whatever specs the parent passes, so
     * setExtent is the only way to resize it.
     */
    public int extentH;
    public int extentW;
    /**
     * Caps the scroll view's height after subtracting the part of the row it overlaps.
     */
    public int maxCardHeight;
    public final OverlayTheme style;
    public final ScrollView scroll;
    public final float cornerRadius;
    public final RoundProgressDrawer painter;
    public final int rowH;
    public final RectF rect = new RectF();
    /**
     * Width the scroll view is measured at exactly and centred at horizontally.
     */
    public int cardW;
    /**
     * When non-null, the row is sized and placed from this rect instead of rect, and updateRect
     * stops re-laying the row.
     */
    public RectF expand;
    public final int padding;

    public final ShimmerController getBeam() {
        return beam;
    }

    public BeamCardView(PhoneA11yService service, OverlayTheme style, LinearLayout content, ScrollView scroll) {
        super(service);
        this.style = style;
        this.content = content;
        this.scroll = scroll;
        this.painter = new RoundProgressDrawer(service);
        this.cornerRadius = DensityUtils.dpToPxF(service, 24.0f);
        this.beam = new ShimmerController(this);
        this.rowH = DensityUtils.dpToPx(service, 48);
        this.padding = DensityUtils.dpToPx(service, 6);
        // A ViewGroup skips onDraw unless this flag is cleared, and onDraw is where the card body
        // is painted.
        this.setWillNotDraw(false);
        this.setClipChildren(true);
        this.setClipToOutline(true);
        // Children are clipped to the outline, so every change to rect or down is followed by
        // invalidateOutline to make the provider be queried again.
        this.setOutlineProvider(new RoundedOutlineProvider(2, this));
        DensityUtils.applyCardStyle(this, style, 6f);
        this.addView(content);
        this.addView(scroll);
        // Integer.MAX_VALUE means no cap; onMeasure only subtracts from it, so it cannot overflow.
        this.maxCardHeight = Integer.MAX_VALUE;
    }

    public final void layoutContent() {
        RectF src = (expand != null) ? expand : rect;
        int pl = AlphaUtils.roundToInt(src.left);
        // Bottom placement rounds the edge and then lifts by rowH: with src.bottom 300.4 and rowH
        // 96 px, the row spans 204 to 300.
        int pt = down ? AlphaUtils.roundToInt(src.top) : AlphaUtils.roundToInt(src.bottom) - rowH;
        content.layout(pl, pt, pl + content.getMeasuredWidth(), pt + rowH);
    }

    public final void measureContent() {
        RectF src = (expand != null) ? expand : rect;
        int iw = AlphaUtils.roundToInt(src.width());
        // An inverted rect gives a negative width, which is clamped because an EXACTLY spec needs
        // a non-negative size.
        if (iw < 0) { iw = 0; }
        content.measure(
                MeasureSpec.makeMeasureSpec(iw, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(rowH, MeasureSpec.EXACTLY));
    }

    public final void setExtent(int w, int h) {
        if (w == extentW && h == extentH) { return; }
        int oldH = extentH;
        int stripCh = h - oldH;
        // Skipped on the first sizing (oldH 0) and in top mode. Otherwise the card keeps its
        // distance from the bottom: extentH going from 400 to 500 moves rect and expand down by
        // 100.
        if (!down && oldH != 0 && stripCh != 0) {
            float off = stripCh;
            rect.offset(0f, off);
            RectF sr = expand;
            if (sr != null) { sr.offset(0f, off); }
            layoutContent();
            invalidateOutline();
        }
        extentW = w; extentH = h;
        requestLayout();
    }

    public final int getExtentW() { return extentW; }
    public final int getExtentH() { return extentH; }
    public final boolean getDown() { return down; }

    public final void setDown(boolean v) {
        if (down == v) { return; }
        down = v;
        layoutContent();
        requestLayout();
        invalidateOutline();
    }

    public final void updateRect(float l, float t, float r, float b) {
        // Width is compared after rounding, so sub-pixel moves reuse the last measurement unless
        // the row itself asked for layout.
        int oldW = AlphaUtils.roundToInt(rect.width());
        boolean wChanged = AlphaUtils.roundToInt(r - l) != oldW;
        rect.set(l, t, r, b);
        if (expand == null) {
            if (wChanged || content.isLayoutRequested()) { measureContent(); }
            layoutContent();
        }
        invalidateOutline();
        invalidate();
    }

    public final int getCardW() { return cardW; }
    public final int getMaxCardH() { return maxCardHeight; }
    public final RectF getRect() { return rect; }

    public final void setRect(RectF value) {
        updateRect(value.left, value.top, value.right, value.bottom);
    }

    public final void setCardW(int value) { cardW = value; }

    /** A rect staged for the next commitRect(). */
    public RectF pendingRect;

    /**
     * The staged rect is cleared before it is applied, so each staged rect is committed once.
     */
    public final void commitRect() {
        RectF staged = pendingRect;
        if (staged != null) {
            pendingRect = null;
            setRect(staged);
        }
    }

    public final void redraw() {
        invalidateOutline();
        invalidate();
    }
    public final void setMaxCardH(int value) { maxCardHeight = value; }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureContent();
        View sv = scroll;
        if (sv.getVisibility() != GONE) {
            int specW = cardW;
            int specW2 = MeasureSpec.makeMeasureSpec(specW, MeasureSpec.EXACTLY);
            // The first pass is unbounded to learn the content's natural height; the second pass
            // fixes the height to the capped value.
            sv.measure(specW2, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int contentH = sv.getMeasuredHeight();
            // The scroll view slides under the row by padding, so only rowH - padding is taken
            // from the cap. With rowH 96, padding 12 and maxCardHeight 300, at most 216 px is
            // left; 500 px of content is clipped to 216.
            int avail = maxCardHeight - (rowH - padding);
            if (avail < 0) { avail = 0; }
            int cappedH = Math.min(contentH, avail);
            sv.measure(
                    MeasureSpec.makeMeasureSpec(specW, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cappedH, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(extentW, extentH);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutContent();
        View sv = scroll;
        if (sv.getVisibility() != GONE) {
            // Horizontal centring: extentW 400 and cardW 360 give a left edge of 20.
            int cb = (extentW - cardW) / 2;
            if (down) {
                // Top mode starts the scroll view padding pixels above the row's bottom, so the
                // two overlap.
                int ct = rowH - padding;
                int cr = cb + sv.getMeasuredWidth();
                sv.layout(cb, ct, cr, ct + sv.getMeasuredHeight());
                return;
            }
            // Bottom mode ends the scroll view padding pixels below the row's top edge and grows
            // it upward from there.
            int contentTop = (extentH - rowH) + padding;
            sv.layout(cb, contentTop - sv.getMeasuredHeight(), cb + sv.getMeasuredWidth(), contentTop);
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the sweep is painted over them, using the shimmer's current
        // alpha and progress.
        super.dispatchDraw(canvas);
        RoundProgressDrawer cvt = painter;
        RectF r = rect;
        OverlayTheme theme = style;

        cvt.drawSweep(canvas, r, cornerRadius, theme,
                beam.startAlpha,
                beam.currentProgress);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        painter.drawCard(canvas, rect, cornerRadius, style);
    }

    @Override
    public final void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Visibility alone is not enough; the shimmer starts only when the view is also attached,
        // and onDetachedFromWindow stops it.
        beam.setActive(isVisible && isAttachedToWindow());
    }

    @Override
    public final void onDetachedFromWindow() {
        beam.setActive(false);
        super.onDetachedFromWindow();
    }
}
