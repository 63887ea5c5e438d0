package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

/**
 * The phone overlay's floating ball: a small window the capsule folds into. It docks to the left
 * or right edge; a tap expands the capsule again, a long press stops the task, and a drag moves it
 * and snaps it to the nearer edge.
 */
public final class FloatingBallController {
    public final Context context;
    public final WindowManager windowManager;
    public final Function0 safeArea;
    public final OverlayTheme theme;
    public final Function0 onTap;
    public final Function0 onStop;
    public final Function0 onTouch;
    /** Default centre y of the ball when the capsule has none to line up with. */
    public final Function0 defaultY;
    /** Lowest usable y (keyboard or confirm card), or null. */
    public final Function0 limitY;
    /** Whether the capsule is anchored at the top of the screen. */
    public final Function0 isDocked;
    /** The capsule's centre y, which the ball lines up with. */
    public final Function0 anchorY;
    public final int size;
    public final int radius;
    public final int margin;
    public final FrameLayout view;
    public final BallFace face;
    public final WindowManager.LayoutParams params;
    public DragEdge side = DragEdge.RIGHT;
    public boolean dragging;
    public PointPosition dragState;
    public boolean held;
    public boolean dimmed;
    public ValueAnimator moveAnimator;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private final int touchSlop;
    private final Runnable longPress;

    public FloatingBallController(Context context, WindowManager windowManager, Function0 safeArea, OverlayTheme theme,
            Function0 onTap, Function0 onStop, Function0 onTouch, Function0 defaultY, Function0 limitY, Function0 isDocked,
            Function0 anchorY) {
        this.context = context;
        this.windowManager = windowManager;
        this.safeArea = safeArea;
        this.theme = theme;
        this.onTap = onTap;
        this.onStop = onStop;
        this.onTouch = onTouch;
        this.defaultY = defaultY;
        this.limitY = limitY;
        this.isDocked = isDocked;
        this.anchorY = anchorY;
        this.size = DensityUtils.dpToPx(context, 48);
        this.radius = size / 2;
        this.margin = DensityUtils.dpToPx(context, 12);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.face = new BallFace(context, theme);
        this.face.setClickable(true);
        this.view = new FrameLayout(context);
        this.view.addView(face, new FrameLayout.LayoutParams(size, size));
        this.params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_ACCESSIBILITY_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT);
        this.params.gravity = Gravity.TOP | Gravity.LEFT;
        this.longPress = () -> {
            held = false;
            if (!dragging) {
                dragState = null;
                onStop.invoke();
            }
        };
        this.face.setOnTouchListener(new TouchHandler(0, this));
    }

    /** Docks the ball to the side a dragged capsule was released on. */
    public final void saveSide(Dock dock) {
        side = dock.side;
    }

    public final PointPosition position() {
        return new PointPosition(params.x, params.y);
    }

    /** The docked position for the current side and the capsule's line, kept inside the safe area. */
    public final PointPosition computeTargetPosition() {
        SafeArea area = (SafeArea) safeArea.invoke();
        int x = side == DragEdge.LEFT ? area.left + margin : area.width - area.right - margin - size;
        Object centre = anchorY.invoke();
        int y = (centre instanceof Integer ? (Integer) centre : (Integer) defaultY.invoke()) - radius;
        return clamp(area, x, y);
    }

    private PointPosition clamp(SafeArea area, int x, int y) {
        int minY = area.top + margin;
        int maxY = area.height - area.bottom - margin - size;
        Object limit = limitY.invoke();
        if (limit instanceof Integer) {
            maxY = Math.min(maxY, (Integer) limit - size);
        }
        return new PointPosition(x, Math.max(minY, Math.min(y, Math.max(minY, maxY))));
    }

    /** The nearer edge for the ball's current centre, and where it docks there. */
    public final BallSnap snapEdge() {
        SafeArea area = (SafeArea) safeArea.invoke();
        DragEdge edge = params.x + radius < area.width / 2 ? DragEdge.LEFT : DragEdge.RIGHT;
        int x = edge == DragEdge.LEFT ? area.left + margin : area.width - area.right - margin - size;
        return new BallSnap(edge, clamp(area, x, params.y));
    }

    public final void setPosition(PointPosition position) {
        moveTo(position);
    }

    public final void moveTo(PointPosition position) {
        ValueAnimator animator = moveAnimator;
        if (animator != null) {
            animator.cancel();
            moveAnimator = null;
        }
        params.x = position.x;
        params.y = position.y;
        updateLayout();
    }

    /** Moves to [target], animated over [duration] ms when asked and allowed; [onEnd] runs once it arrives. */
    public final void animateTo(PointPosition target, boolean animate, long duration, Function0 onEnd) {
        ValueAnimator running = moveAnimator;
        if (running != null) {
            running.cancel();
            moveAnimator = null;
        }
        if (!animate || !ValueAnimator.areAnimatorsEnabled() || !view.isAttachedToWindow()) {
            moveTo(target);
            if (onEnd != null) {
                onEnd.invoke();
            }
            return;
        }
        int fromX = params.x;
        int fromY = params.y;
        ValueAnimator animator = ValueAnimator.ofFloat(0.0F, 1.0F);
        animator.setDuration(duration);
        animator.setInterpolator(ViewAnimationUtil.FAST_OUT_SLOW_IN);
        animator.addUpdateListener(a -> {
            float t = (Float) a.getAnimatedValue();
            params.x = Math.round(fromX + (target.x - fromX) * t);
            params.y = Math.round(fromY + (target.y - fromY) * t);
            updateLayout();
        });
        animator.addListener(new ViewAnimatorListener(this, onEnd, 0));
        moveAnimator = animator;
        animator.start();
    }

    /** Sends the ball back to its docked position; bit 2 of [mask] leaves [delay] out, bit 8 the animation. */
    public static void animateToDefault(FloatingBallController ball, PointPosition from, boolean animate, long delay, int mask) {
        PointPosition target = ball.computeTargetPosition();
        if (target.equals(from)) {
            return;
        }
        if (delay > 0L && (mask & 2) == 0) {
            ball.view.postDelayed(() -> ball.animateTo(ball.computeTargetPosition(), animate, 220L, null), delay);
            return;
        }
        ball.animateTo(target, animate, 220L, null);
    }

    public final void fadeTo(float alpha, boolean animate, long duration) {
        ViewAnimationUtil.animateAlpha(view, alpha, animate, duration);
    }

    public final void cancelAnimations() {
        ValueAnimator animator = moveAnimator;
        if (animator != null) {
            animator.cancel();
            moveAnimator = null;
        }
        view.animate().cancel();
        face.removeCallbacks(longPress);
    }

    public final void remove() {
        cancelAnimations();
        try {
            windowManager.removeView(view);
        } catch (Exception e) {
            // Not attached.
        }
    }

    private void updateLayout() {
        if (!view.isAttachedToWindow()) {
            return;
        }
        try {
            windowManager.updateViewLayout(view, params);
        } catch (Exception e) {
            Log.w("DshA11y", "ball update failed", e);
        }
    }

    /** The ball's touches: tap, long press (stop) and drag with a snap to the nearer edge. */
    public final boolean onTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouch.invoke();
                cancelAnimations();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                held = true;
                dragState = position();
                face.postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    face.removeCallbacks(longPress);
                }
                if (dragging) {
                    params.x = downX + Math.round(dx);
                    params.y = downY + Math.round(dy);
                    updateLayout();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                face.removeCallbacks(longPress);
                boolean wasDragging = dragging;
                boolean stillHeld = held;
                held = false;
                dragging = false;
                dragState = null;
                if (wasDragging) {
                    BallSnap snap = snapEdge();
                    side = snap.side;
                    animateTo(snap.position, true, 220L, null);
                } else if (stillHeld && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    face.performClick();
                    onTap.invoke();
                }
                return true;
            }
            default:
                return false;
        }
    }
}
