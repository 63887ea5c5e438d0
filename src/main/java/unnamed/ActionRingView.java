/*
 * Draws a radial menu of action rows around an anchor and turns touch input into choosing one of
 * them. Touches come in through dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent, or
 * through beginPress, updatePress and endPress. A PressSession holds the current gesture, and each
 * move settles hoverIndex and the session's candidate. On release, endPress either keeps the ring
 * open, runs the chosen row's policy through activateRow, or calls onDismiss. Drawing reads the
 * shared per-row MotionState arrays, ring geometry and alpha fields. onDraw stays idle until ring
 * is set and rowX has one entry per row, and setRows clears ring again.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ActionRingView extends FrameLayout {

    /**
     * The glow's alpha stays at its peak from the centre out to TC_RING_GLOW_STOP of its radius,
     * then fades to zero at the edge.
     */
    private static final float TC_RING_GLOW_PEAK = 0.22f;
    private static final float TC_RING_GLOW_STOP = 0.41f;

    /**
     * Row that onDraw treats as selected; only that row gets selectProgress, the expanding accent
     * ring and the fade-out.
     */
    public Integer selectedRow;

    public float selectProgress;

    /**
     * Not read by the code shown here.
     */
    public float dragOffsetY;

    public RingGeometry ring;

    public PressSession pressState;

    public boolean pressMoved;

    /**
     * Row under the finger, or null. It changes only in updatePress and is cleared when a press
     * begins or the rows are replaced.
     */
    public Integer hoverIndex;

    public boolean pressActive;

    public float touchX;

    public float touchY;

    public long frameStartTime;

    public boolean frameScheduled;

    /**
     * While true, dispatchTouchEvent swallows every event, updatePress ignores moves, and endPress
     * neither keeps the ring open on a tap nor activates a row, so it always dismisses.
     */
    public boolean animationLocked;

    public Function0 pendingCallback;

    public boolean hasHosts;

    /**
     * Goes from 0 to 1 as the ring opens; it drives the backdrop alpha and, scaled by 1.4, the
     * label alpha.
     */
    public float openAlpha;

    public float dragStartY;

    public Integer activeRow;

    public final Function0 onDismiss;

    public final FunctionReferenceAdapter colors;

    public final BubbleTheme palette;

    public final int themeAccent;

    public List<Settings2> rows;

    /**
     * Per-row springs, indexed like rows. accelerationX holds each spring's current value: rowX is
     * the reveal, rowTargetX the highlight mix and draw-order key, rowOffset an extra angle, and
     * rowHighlight the colour blend.
     */
    public MotionState[] rowX;

    public MotionState[] rowTargetX;

    public MotionState[] rowOffset;

    public MotionState[] rowHighlight;

    public float[] rowSize;

    /**
     * Measured label widths in pixels, used both to place labels in onDraw and to hit-test them in
     * onTouchEvent.
     */
    public float[] rowLabelWidth;

    /**
     * Row indices in paint order; onDraw re-sorts this array in place on every frame.
     */
    public int[] drawOrder;

    /**
     * Its current value dims labels of unhighlighted rows by up to half.
     */
    public final MotionState ringSpring;

    public final ArrayList hostRows;

    public final ArrayList sortedRows;

    public float[] rowSprings;

    public final Rect bounds;

    public final float strokeWidth;

    public final Paint fillPaint;

    public final Paint strokePaint;

    public final Paint backdropPaint;

    public final Paint glowPaint;

    public final Paint textPaint;

    public final MultiPurposeHelper iconPaints;

    public final RectF textRect;

    public final ViewTask frameCallback;

    /**
     * The per-row arrays start empty, and onDraw draws nothing until something else sizes rowX to
     * match rows. Night mode picks the palette and the glow colour and strength.
     */
    public ActionRingView(Context context, ArrayList<Settings2> initialRows, Function0 onDismiss, FunctionReferenceAdapter colors) {
        super(context);
        this.onDismiss = onDismiss;
        this.colors = colors;
        boolean isDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        this.palette = isDark ? BubbleTheme.DARK : BubbleTheme.LIGHT;
        boolean isDark2 = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        this.themeAccent = isDark2 ? 1185051 : 15593978;
        int ringGlowRgb = isDark2 ? 0 : 2636398;
        float ringGlowPeak = isDark2 ? 0.5f : TC_RING_GLOW_PEAK;
        this.rows = initialRows;
        this.rowX = new MotionState[0];
        this.rowTargetX = new MotionState[0];
        this.rowOffset = new MotionState[0];
        this.rowHighlight = new MotionState[0];
        this.rowSize = new float[0];
        this.rowLabelWidth = new float[0];
        this.drawOrder = new int[0];
        this.ringSpring = new MotionState(420.0f, 36.0f);
        this.hostRows = new ArrayList();
        this.sortedRows = new ArrayList();
        this.rowSprings = new float[initialRows.size()];
        this.bounds = new Rect();
        int dP = DisplayUtils.dP(context, 1.0f);
        // A density that rounds 1 dp down to 0 px would give an invisible keyline, so the width is
        // kept at one pixel or more.
        dP = dP < 1 ? 1 : dP;
        this.strokeWidth = dP;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG; every paint here is antialiased.
        Paint paint = new Paint(1);
        paint.setStyle(Paint.Style.FILL);
        this.fillPaint = paint;
        Paint paint2 = new Paint(1);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeWidth(dP);
        this.strokePaint = paint2;
        this.backdropPaint = new Paint(1);
        Paint paint3 = new Paint(1);
        // The gradient is a unit circle at the origin. onDraw translates and scales the canvas to
        // place it, so one shader serves every row and every size.
        paint3.setShader(new RadialGradient(0.0f, 0.0f, 1.0f, new int[]{withAlpha(ringGlowPeak, ringGlowRgb), withAlpha(ringGlowPeak, ringGlowRgb), withAlpha(0.0f, ringGlowRgb)}, new float[]{0.0f, TC_RING_GLOW_STOP, 1.0f}, Shader.TileMode.CLAMP));
        this.glowPaint = paint3;
        Paint paint4 = new Paint(1);
        paint4.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.5f, context.getResources().getDisplayMetrics()));
        paint4.setTypeface(Typeface.create("sans-serif-medium", 0));
        paint4.setTextAlign(Paint.Align.LEFT);
        this.textPaint = paint4;
        this.iconPaints = new MultiPurposeHelper(15);
        this.textRect = new RectF();
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        // ViewGroups skip onDraw by default; without this call the ring would never be painted.
        setWillNotDraw(false);
        // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so accessibility services skip this view.
        setImportantForAccessibility(2);
        this.frameCallback = new ViewTask(9, this);
    }

    /**
     * Advances the spring by {@code dt} seconds in fixed sub-steps, or snaps it to its target when
     * {@code wobble} is false. Returns whether the spring is still moving.
     */
    public static boolean isInABox(MotionState state, float dt, boolean wobble) {
        // With wobble off, the value jumps to the target (time) and the velocity drops to zero, so
        // the caller sees a finished spring.
        if (!wobble) {
            state.accelerationX = state.time;
            state.velocityX = 0.0f;
            return false;
        }
        // At most 4 ms per sub-step keeps the explicit integration stable, and the cap of 16
        // bounds the work per frame. For example, dt 0.016 gives 4 steps of 0.004 s, and dt 0.1
        // asks for 25 but is capped at 16 steps of 0.00625 s.
        int steps = MathUtils.clampInt((int) (float) Math.ceil(dt / 0.004f), 1, 16);
        float stepDt = dt / steps;
        while (true) {
            int i = steps - 1;
            if (steps > 0) {
                // Semi-implicit Euler: velocity is updated first from a restoring force of
                // -positionX × offset from target, damped by positionY × velocity, and the new
                // velocity then moves accelerationX.
                float nextVelocity = state.velocityX
                        + ((-state.positionX * (state.accelerationX - state.time)) - (state.positionY * state.velocityX)) * stepDt;
                state.velocityX = nextVelocity;
                state.accelerationX += nextVelocity * stepDt;
                steps = i;
            } else if (Math.abs(state.accelerationX - state.time) < 5.0E-4f && Math.abs(state.velocityX) < 0.005f) {
                state.accelerationX = state.time;
                state.velocityX = 0.0f;
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Linear blend per channel; progress 0 gives from and 1 gives to, and the result is always
     * opaque because Color.rgb sets alpha to 255. Halfway between red 0 and red 255 the red
     * channel is 127.5 before AlphaUtils.roundToInt.
     */
    public static int blendColor(float progress, int from, int to) {
        int r = AlphaUtils.roundToInt(Color.red(from) + ((Color.red(to) - Color.red(from)) * progress));
        int i = AlphaUtils.roundToInt(Color.green(from) + ((Color.green(to) - Color.green(from)) * progress));
        return Color.rgb(r, i, AlphaUtils.roundToInt(Color.blue(from) + ((Color.blue(to) - Color.blue(from)) * progress)));
    }

    public static int withAlpha(float alpha, int rgb) {
        // Keeps the low 24 colour bits and puts alpha × 255 in the top byte; for alpha 0.22 that
        // byte comes from 56.1.
        return (rgb & 16777215) | (AlphaUtils.roundToInt(alpha * 255.0f) << 24);
    }

    public final void beginPress(float rawX, float rawY) {
        hoverIndex = null;
        pressMoved = false;
        // The slop is recomputed from 10 dp for each press, so it follows the current display
        // density.
        float slop = DisplayUtils.dP(getContext(), 10.0f);
        pressState = new PressSession(rawX, rawY, slop);
        pressActive = true;
        touchX = rawX;
        touchY = rawY;
        // Starts from the raw touch point with no candidate and no hold phase, so the candidate is
        // set only once updatePress resolves a row.
        scheduleFrame();
    }

    public final void endPress(boolean cancelled, float rawX, float rawY) {
        PressSession session = pressState;
        if (session == null) {
            return;
        }
        // The final move is applied first so that the candidate reflects where the finger lifted;
        // after this the session is no longer attached.
        updatePress(rawX, rawY);
        pressState = null;
        pressActive = false;
        // A tap means no movement past the slop, no earlier commit and no cancel. pressMoved is
        // set by a press that starts in onTouchEvent, so such presses never count as taps.
        boolean allowTap = !pressMoved && !session.committed && !cancelled && !session.moved;
        Integer selected;
        if (!session.committed) {
            session.committed = true;
            if (!cancelled) {
                selected = session.candidate;
            } else {
                selected = null;
            }
        } else {
            selected = null;
        }
        pressMoved = false;
        // A plain tap leaves the ring open and only clears the hover; any other ending activates
        // the chosen row or dismisses.
        if (allowTap && !animationLocked) {
            hoverIndex = null;
            scheduleFrame();
            return;
        }
        if (!animationLocked && selected != null) {
            activateRow(selected.intValue());
            return;
        }
        onDismiss.invoke();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // ACTION_OUTSIDE only arrives when the window is set to report outside touches; here it
        // closes the ring.
        if (ev.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
            onDismiss.invoke();
            return true;
        }
        if (animationLocked) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final void updatePress(float rawX, float rawY) {
        RingGeometry geometry;
        // Moves are dropped while animations lock input or before geometry exists, so touchX and
        // touchY keep their last values.
        if (animationLocked || (geometry = ring) == null) {
            return;
        }
        touchX = rawX;
        touchY = rawY;
        PressSession session = pressState;
        Integer resolvedHover = null;
        if (session != null) {
            SelectionFinder resolve = new SelectionFinder(geometry, rawX, rawY, this);
            float slop = session.slop;
            if (!session.committed) {
                // While the finger stays within slop of the hold point, the held candidate is kept.
                boolean stillHolding = false;
                if (session.holding) {
                    float dragDistance = (float) Math.hypot(rawX - session.holdX, rawY - session.holdY);
                    if (dragDistance <= slop) {
                        resolvedHover = session.candidate;
                        stillHolding = true;
                    } else {
                        session.holding = false;
                    }
                }
                if (!stillHolding) {
                    float travel = (float) Math.hypot(rawX - session.startX, rawY - session.startY);
                    if (travel > slop) {
                        session.moved = true;
                    }
                    // Below twice the slop no row is resolved, so hover and candidate are null.
                    // With a 30 px slop, a travel of 45 px marks the session as moved but picks
                    // nothing, and from 60 px on SelectionFinder chooses the row.
                    if (!(travel < slop * 2.0f)) {
                        resolvedHover = (Integer) resolve.invoke();
                    }
                    session.candidate = resolvedHover;
                }
            }
        }
        // Haptic feedback fires only on a change to a non-null row, so moving off every row is
        // silent and staying on the same row does not repeat it. A committed session or a missing
        // session also lands here with null and clears the hover.
        if (!Objects2.areEqual(hoverIndex, resolvedHover)) {
            hoverIndex = resolvedHover;
            if (resolvedHover != null) {
                performHapticFeedback(4);
            }
        }
        scheduleFrame();
    }

    public final void activateRow(int rowIndex) {
        // getOrNull yields null for an index outside rows, and then the ring is dismissed instead
        // of activated.
        Settings2 row = (Settings2) CollectionUtils.getOrNull(rowIndex, rows);
        if (row == null) {
            onDismiss.invoke();
            return;
        }
        // activeRow is set before the policy runs, so the policy can already see which row fired.
        activeRow = rowIndex;
        // The CONFIRM haptic constant only exists on API 30+.
        performHapticFeedback(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? 16 : 1);
        row.policy.invoke();
    }

    public final void scheduleFrame() {
        // Requests are merged: the flag stays true after the first post, so later calls do nothing
        // until something resets it, as onDetachedFromWindow does.
        if (frameScheduled) {
            return;
        }
        frameScheduled = true;
        // Records the uptime of the first request in a burst, not of the latest one.
        frameStartTime = SystemClock.uptimeMillis();
        postOnAnimation(frameCallback);
    }

    public final boolean getHosts() {
        return hasHosts;
    }

    public final int getRowCount() {
        return rows.size();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Removing the posted callback and clearing the flag together lets a later reattach
        // schedule frames again; the press and any pending callback are dropped as well.
        removeCallbacks(this.frameCallback);
        this.frameScheduled = false;
        this.pendingCallback = null;
        this.pressState = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RingGeometry geometry = ring;
        if (geometry == null) {
            return;
        }
        int columns = geometry.columns;
        // A reversed geometry, or per-row arrays not yet sized for the current rows, means nothing
        // is drawn at all, not even the backdrop.
        if (geometry.reversed || rowX.length != rows.size()) {
            return;
        }
        Paint backdrop = backdropPaint;
        backdrop.setAlpha(AlphaUtils.roundToInt(openAlpha * 255.0f));
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), backdrop);
        // Insertion sort by highlight so the most raised rows are drawn last.
        int len = drawOrder.length;
        for (int j = 1; j < len; j++) {
            int cell = drawOrder[j];
            int k;
            for (k = j - 1; k >= 0; k--) {
                int runIndex = drawOrder[k];
                // Only strictly greater keys are shifted, so rows with equal keys keep their
                // previous order. The array persists between frames and is usually almost sorted
                // already, which keeps this pass short.
                if (!(rowTargetX[runIndex].accelerationX > rowTargetX[cell].accelerationX)) {
                    break;
                }
                drawOrder[k + 1] = runIndex;
            }
            drawOrder[k + 1] = cell;
        }
        for (int row : drawOrder) {
            float reveal = rowX[row].accelerationX;
            // Rows that have barely started to appear are skipped entirely.
            if (reveal <= 0.01f) {
                continue;
            }
            float spacing = geometry.spacing;
            float height = geometry.height;
            IntRect anchor = geometry.anchor;
            int anchorLeft = anchor.left;
            float width = geometry.width;
            float highlightMix = MathUtils.clamp(rowTargetX[row].accelerationX, 0.0f, 1.2f);
            boolean selected = selectedRow != null && selectedRow.intValue() == row;
            float pressProgress = selected ? selectProgress : 0.0f;
            float scale = selected ? 1.0f : MathUtils.clamp(rowHighlight[row].accelerationX, 0.0f, 1.0f);
            // The row's base angle plus its animated offset; sideSign mirrors the x direction so
            // the ring can open toward either side.
            double angle = geometry.angleAt(row) + rowOffset[row].accelerationX;
            float ux = geometry.sideSign() * (float) Math.cos(angle);
            float uy = (float) Math.sin(angle);
            // Distance from the origin grows with the reveal up to depth, plus up to 9 × spacing
            // per unit of highlight (highlightMix is capped at 1.2).
            float dist = spacing * 9.0f * highlightMix + geometry.depth * reveal;
            int anchorTop = anchor.top;
            float x1 = dist * ux + (width - anchorLeft);
            float originY = height - anchorTop;
            float y1 = dist * uy + originY;
            // Size factor: with reveal 1, no highlight and no press it is 1 × 1 × (0.55 + 0.45) =
            // 1, so the sprite radius is columns / 2. A highlight of 1 makes it 1.24, and a full
            // press multiplies it by a further 1.3.
            float growIn = (0.3f * pressProgress + 1.0f)
                    * ((highlightMix * 0.24f + 1.0f) * (MathUtils.clamp(reveal, 0.0f, 1.15f) * 0.55f + 0.45f));
            // Alpha reaches full at a reveal of about 0.56 and then fades out as the selection
            // press completes.
            float revealT = MathUtils.clamp(reveal * 1.8f, 0.0f, 1.0f);
            float fade = 1.0f - pressProgress;
            float spriteRadius = columns / 2.0f * growIn;
            int spriteAlpha = AlphaUtils.roundToInt(revealT * fade * 255.0f);
            float glowRadius = spacing * 12.0f + spriteRadius;
            int saved = canvas.save();
            // The glow sits 4 × spacing below the sprite centre and reaches 12 × spacing past its
            // edge.
            canvas.translate(x1, spacing * 4.0f + y1);
            canvas.scale(glowRadius, glowRadius);
            Paint glow = glowPaint;
            glow.setAlpha(spriteAlpha);
            canvas.drawCircle(0.0f, 0.0f, 1.0f, glow);
            canvas.restoreToCount(saved);
            BubbleTheme theme = palette;
            int ink = theme.ink;
            Paint fill = fillPaint;
            fill.setColor(blendColor(scale, theme.surface, ink));
            fill.setAlpha(spriteAlpha);
            canvas.drawCircle(x1, y1, spriteRadius, fill);
            Paint stroke = strokePaint;
            float keyline = strokeWidth;
            stroke.setStrokeWidth(keyline);
            stroke.setColor(blendColor(scale, theme.outline, ink));
            stroke.setAlpha(spriteAlpha);
            // The circle is inset by half the keyline so the stroke stays inside the filled edge
            // and does not widen the sprite.
            canvas.drawCircle(x1, y1, spriteRadius - keyline / 2.0f, stroke);
            PromptAction icon = ((Settings2) rows.get(row)).parent;
            if (icon != null) {
                float iconSize = 23.0f * spacing * growIn;
                int iconColor = blendColor(scale, ink, theme.onInk);
                boolean mirror = icon == PromptAction.TUCK && geometry.sideSign() > 0.0f;
                MultiPurposeHelper iconPaint = iconPaints;
                Paint linePaint = (Paint) iconPaint.linePaint;
                linePaint.setColor(iconColor);
                linePaint.setAlpha(spriteAlpha);
                Paint dotPaint = (Paint) iconPaint.dotPaint;
                dotPaint.setColor(iconColor);
                dotPaint.setAlpha(spriteAlpha);
                int iconSave = canvas.save();
                float halfIcon = iconSize / 2.0f;
                canvas.translate(x1 - halfIcon, y1 - halfIcon);
                // Icon paths are written on a 24-unit grid; this scale maps that grid onto
                // iconSize pixels centred on the sprite.
                float scaleIcon = iconSize / 24.0f;
                canvas.scale(scaleIcon, scaleIcon);
                if (mirror) {
                    // Mirror around the center of the 24-unit icon grid.
                    canvas.scale(-1.0f, 1.0f, 12.0f, 12.0f);
                }
                HashMap pathCache = (HashMap) iconPaint.pathCache;
                Object cached = pathCache.get(icon);
                // Each icon's Path is built once and kept in pathCache, keyed by the icon, for
                // later frames.
                if (cached == null) {
                    Path path = new Path();
                    cached = path;
                    switch (icon) {
                        case ASK:
                            MultiPurposeHelper.addBubble(path);
                            break;
                        case SWITCH_HOST:
                            path.addRoundRect(new RectF(4.0f, 4.5f, 20.0f, 10.5f), 2.0f, 2.0f, Path.Direction.CW);
                            path.addRoundRect(new RectF(4.0f, 13.5f, 20.0f, 19.5f), 2.0f, 2.0f, Path.Direction.CW);
                            break;
                        case NEW_CHAT:
                            MultiPurposeHelper.addBubble(path);
                            path.moveTo(12.0f, 7.6f);
                            path.lineTo(12.0f, 13.4f);
                            path.moveTo(9.1f, 10.5f);
                            path.lineTo(14.9f, 10.5f);
                            break;
                        case SCREENSHOT:
                            path.moveTo(4.0f, 9.0f);
                            path.lineTo(4.0f, 7.0f);
                            path.arcTo(new RectF(4.0f, 4.0f, 10.0f, 10.0f), 180.0f, 90.0f);
                            path.lineTo(9.0f, 4.0f);
                            path.moveTo(15.0f, 4.0f);
                            path.lineTo(17.0f, 4.0f);
                            path.arcTo(new RectF(14.0f, 4.0f, 20.0f, 10.0f), 270.0f, 90.0f);
                            path.lineTo(20.0f, 9.0f);
                            path.moveTo(20.0f, 15.0f);
                            path.lineTo(20.0f, 17.0f);
                            path.arcTo(new RectF(14.0f, 14.0f, 20.0f, 20.0f), 0.0f, 90.0f);
                            path.lineTo(15.0f, 20.0f);
                            path.moveTo(9.0f, 20.0f);
                            path.lineTo(7.0f, 20.0f);
                            path.arcTo(new RectF(4.0f, 14.0f, 10.0f, 20.0f), 90.0f, 90.0f);
                            path.lineTo(4.0f, 15.0f);
                            path.addCircle(12.0f, 12.0f, 2.8f, Path.Direction.CW);
                            break;
                        case STOP:
                            path.addRoundRect(new RectF(6.5f, 6.5f, 17.5f, 17.5f), 3.0f, 3.0f, Path.Direction.CW);
                            break;
                        case SNOOZE:
                            path.arcTo(new RectF(3.74f, 4.26f, 19.74f, 20.26f), 14.0f, 242.0f, true);
                            path.arcTo(new RectF(7.79f, 2.49f, 21.51f, 16.21f), 225.0f, -180.0f);
                            path.close();
                            break;
                        case SETTINGS:
                            path.moveTo(4.0f, 8.0f);
                            path.lineTo(11.4f, 8.0f);
                            path.moveTo(16.6f, 8.0f);
                            path.lineTo(20.0f, 8.0f);
                            path.moveTo(4.0f, 16.0f);
                            path.lineTo(5.4f, 16.0f);
                            path.moveTo(10.6f, 16.0f);
                            path.lineTo(20.0f, 16.0f);
                            path.addCircle(14.0f, 8.0f, 2.6f, Path.Direction.CW);
                            path.addCircle(8.0f, 16.0f, 2.6f, Path.Direction.CW);
                            break;
                        case ROOM:
                            path.moveTo(4.0f, 11.0f);
                            path.lineTo(12.0f, 4.5f);
                            path.lineTo(20.0f, 11.0f);
                            path.moveTo(6.5f, 9.2f);
                            path.lineTo(6.5f, 19.5f);
                            path.lineTo(17.5f, 19.5f);
                            path.lineTo(17.5f, 9.2f);
                            path.moveTo(10.2f, 19.5f);
                            path.lineTo(10.2f, 15.0f);
                            path.lineTo(13.8f, 15.0f);
                            path.lineTo(13.8f, 19.5f);
                            break;
                        case UNWATCH:
                            path.moveTo(3.0f, 12.0f);
                            path.quadTo(12.0f, 3.5f, 21.0f, 12.0f);
                            path.quadTo(12.0f, 20.5f, 3.0f, 12.0f);
                            path.addCircle(12.0f, 12.0f, 2.6f, Path.Direction.CW);
                            path.moveTo(5.0f, 19.0f);
                            path.lineTo(19.0f, 5.0f);
                            break;
                        case WATCH:
                            path.moveTo(3.0f, 12.0f);
                            path.quadTo(12.0f, 3.5f, 21.0f, 12.0f);
                            path.quadTo(12.0f, 20.5f, 3.0f, 12.0f);
                            path.addCircle(12.0f, 12.0f, 2.6f, Path.Direction.CW);
                            break;
                        case TUCK:
                            path.moveTo(19.5f, 5.0f);
                            path.lineTo(19.5f, 19.0f);
                            path.moveTo(4.5f, 12.0f);
                            path.lineTo(15.0f, 12.0f);
                            path.moveTo(11.0f, 8.0f);
                            path.lineTo(15.0f, 12.0f);
                            path.lineTo(11.0f, 16.0f);
                            break;
                        case HIDE_HOUR:
                            path.addCircle(12.0f, 12.0f, 8.0f, Path.Direction.CW);
                            path.moveTo(12.0f, 7.5f);
                            path.lineTo(12.0f, 12.0f);
                            path.lineTo(15.2f, 14.0f);
                            break;
                        default:
                            Unreachable.fail();
                            return;
                    }
                    pathCache.put(icon, cached);
                }
                // Every path is stroked with the line paint; the filled dots for ASK and
                // SWITCH_HOST are drawn on top in the same grid space.
                canvas.drawPath((Path) cached, linePaint);
                switch (icon) {
                    case ASK: {
                        // Speech bubble with three dots.
                        float[] dotXs = {8.6f, 12.0f, 15.4f};
                        for (int d = 0; d < 3; d++) {
                            canvas.drawCircle(dotXs[d], 10.5f, 1.05f, dotPaint);
                        }
                        break;
                    }
                    case SWITCH_HOST:
                        // One dot on each of the two bars.
                        canvas.drawCircle(7.6f, 7.5f, 1.05f, dotPaint);
                        canvas.drawCircle(7.6f, 16.5f, 1.05f, dotPaint);
                        break;
                    default:
                        break;
                }
                // Restoring to the saved count undoes the translate, the scale and any mirroring
                // before the label is laid out in screen space.
                canvas.restoreToCount(iconSave);
            }
            if (selected && pressProgress > 0.0f) {
                // Expanding accent ring around the selected row, fading as it grows.
                stroke.setStrokeWidth(spacing * 2.0f);
                stroke.setColor(ink);
                stroke.setAlpha(AlphaUtils.roundToInt(255.0f * fade * 0.6f));
                // The ring radius grows from 1.3 to 2.0 times the sprite's rest radius as
                // pressProgress goes from 0 to 1, while its alpha falls to zero.
                canvas.drawCircle(x1, y1, columns / 2.0f * (pressProgress * 0.7f + 1.3f), stroke);
            }
            // Labels appear only once the reveal passes 0.55 and are fully shown at 0.95; a reveal
            // of 0.75 gives half strength.
            float labelReveal = MathUtils.clamp((reveal - 0.55f) / 0.4f, 0.0f, 1.0f) * fade;
            float labelAlpha = (1.0f - (1.0f - scale) * (MathUtils.clamp(ringSpring.accelerationX, 0.0f, 1.0f) * 0.5f)) * labelReveal;
            // openAlpha is scaled by 1.4, so labels reach full strength once the ring is about 71
            // percent open.
            float labelAlpha2 = MathUtils.clamp(openAlpha * 1.4f, 0.0f, 1.0f) * labelAlpha;
            if (!(labelAlpha2 <= 0.01f)) {
                String label = ((Settings2) rows.get(row)).label;
                float labelWidth = rowLabelWidth[row];
                Paint paint = textPaint;
                float descent2 = paint.getTextSize() * 0.88f;
                // The label sits beyond the sprite's edge by 9 to 16 × spacing, depending on
                // highlight, plus half its width along the horizontal part of the direction and
                // three quarters of its half-height along the vertical part, so it does not
                // overlap the sprite.
                float labelEdge = Math.abs(ux) * labelWidth / 2.0f + ((scale * 7.0f + 9.0f) * spacing + (dist + spriteRadius));
                float labelReach = Math.abs(uy) * descent2 * 0.75f + labelEdge;
                float labelY = labelReach * uy + originY;
                // The text paint is left-aligned, so half the measured width is subtracted to
                // centre the label on its anchor point.
                float labelX = labelReach * ux + (width - anchorLeft) - labelWidth / 2.0f;
                if (scale > 0.01f) {
                    // Highlight pill behind the label.
                    fill.setColor(theme.highlight);
                    fill.setAlpha(AlphaUtils.roundToInt(255.0f * labelAlpha2 * scale));
                    float boxPadX = spacing * 8.0f;
                    RectF textRect = this.textRect;
                    // descent2 is both the pill's half-height and its corner radius, which gives
                    // fully rounded ends.
                    textRect.set(labelX - boxPadX, labelY - descent2, labelWidth + labelX + boxPadX,
                            labelY + descent2);
                    canvas.drawRoundRect(textRect, descent2, descent2, fill);
                }
                Settings2 rowSpec = (Settings2) rows.get(row);
                // Disabled rows start from the muted text colour and blend toward onHighlight as
                // the highlight grows.
                int labelColor = blendColor(scale, rowSpec.enabled ? theme.text : theme.mutedText,
                        theme.onHighlight);
                paint.setColor(labelColor);
                paint.setAlpha(AlphaUtils.roundToInt(255.0f * labelAlpha2));
                // Center the text vertically on the label position.
                float ascent = paint.ascent();
                canvas.drawText(label, labelX, labelY - (paint.descent() + ascent) / 2.0f, paint);
            }
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        RingGeometry geometry = ring;
        // Once a usable ring exists every event is taken from the children, so all input goes
        // through onTouchEvent; otherwise children get events as normal.
        return geometry != null && !geometry.reversed;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        RingGeometry geometry = ring;
        int bestIndex = 0;
        if (geometry == null) {
            // Returning false before geometry exists leaves the whole gesture unconsumed.
            return false;
        }
        float height = geometry.height;
        float width = geometry.width;
        boolean isReversed = geometry.reversed;
        if (isReversed) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // UP commits, MOVE tracks and CANCEL ends the press. POINTER_DOWN is a second finger
        // going down, which also cancels. Any other action is consumed without effect.
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                endPress(false, event.getRawX(), event.getRawY());
                return true;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                updatePress(event.getRawX(), event.getRawY());
                return true;
            }
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_POINTER_DOWN) {
                endPress(true, event.getRawX(), event.getRawY());
            }
            return true;
        }
        Integer newHover = null;
        hoverIndex = null;
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        float labelRadius = textPaint.getTextSize() * 0.88f;
        float spacing = geometry.spacing;
        if (!isReversed) {
            IntRect anchor = geometry.anchor;
            // Only a touch inside the anchor rectangle is hit-tested; any other touch falls
            // through to dismiss.
            boolean insideRing = !(rawX < anchor.left)
                    && !(rawX > anchor.right)
                    && !(rawY < anchor.top)
                    && !(rawY > anchor.bottom);
            if (insideRing) {
                // Items are visited in order and bestIndex counts them, so it matches the row
                // index. A sprite hit ends the search at once. A label hit is kept, but a later
                // row's sprite hit can still replace it, while a later label cannot.
                Iterator iterator = geometry.items.iterator();
                while (iterator.hasNext()) {
                    int i = bestIndex + 1;
                    ObjectPair pos = (ObjectPair) iterator.next();
                    float distance = (float) Math.hypot(rawX - ((Number) pos.first).floatValue(),
                            rawY - ((Number) pos.second).floatValue());
                    // A touch within 31 × spacing of a sprite centre counts as a hit on that row.
                    if (distance <= 31.0f * spacing) {
                        newHover = bestIndex;
                        break;
                    }
                    if (newHover == null) {
                        // Hit test against the row's label box.
                        float ux = geometry.sideSign() * (float) Math.cos(geometry.angleAt(bestIndex));
                        float uy = (float) Math.sin(geometry.angleAt(bestIndex));
                        float labelWidth = rowLabelWidth[bestIndex];
                        float depth = geometry.depth;
                        // The label box uses the same direction and reach formula as onDraw, but
                        // with a fixed 9 × spacing gap and columns / 2 + depth in place of the
                        // animated distance.
                        float halfDistance = 9.0f * spacing + (geometry.columns / 2.0f + depth);
                        float labelEdge = Math.abs(ux) * labelWidth / 2.0f + halfDistance;
                        float labelReach = Math.abs(uy) * labelRadius * 0.75f + labelEdge;
                        // width and height serve as the ring origin in raw screen coordinates; the
                        // box allows 8 × spacing around the label horizontally and 6 × spacing
                        // plus labelRadius vertically.
                        if (Math.abs(rawX - width - ux * labelReach) <= 8.0f * spacing + labelWidth / 2.0f
                                && Math.abs(rawY - height - labelReach * uy) <= 6.0f * spacing + labelRadius) {
                            newHover = bestIndex;
                        }
                    }
                    bestIndex = i;
                }
            }
        }
        if (newHover == null) {
            // A touch-down that hits no row closes the ring and consumes the event.
            onDismiss.invoke();
            return true;
        }
        // Marking the press as moved stops endPress from treating the lift as a tap, so lifting on
        // a row activates it instead of leaving the ring open.
        pressMoved = true;
        float slop = DisplayUtils.dP(getContext(), 10.0f);
        // The session's start point is the ring origin, so updatePress measures travel from there,
        // while the hold point set below is the touch-down point.
        PressSession session = new PressSession(width, height, slop);
        float holdX = event.getRawX();
        float holdY = event.getRawY();
        session.holding = true;
        session.holdX = holdX;
        session.holdY = holdY;
        session.candidate = newHover;
        pressState = session;
        pressActive = true;
        // The first update is within the slop of the hold point, so it keeps the candidate, and
        // because hoverIndex was just cleared it gives haptic feedback at once.
        updatePress(event.getRawX(), event.getRawY());
        return true;
    }

    /**
     * Replacing the rows ends any press and clears the geometry, so drawing and touch handling
     * stay idle until a new ring is assigned. rowSprings gets one slot per new row, but the other
     * per-row arrays are left as they are here.
     */
    public final void setRows(List<Settings2> next) {
        this.pressState = null;
        this.hoverIndex = null;
        this.activeRow = null;
        this.pressActive = false;
        this.hasHosts = true;
        this.rows = next;
        this.rowSprings = new float[next.size()];
        this.ring = null;
    }
}
