/*
 * A floating view that either draws one cell of a pet's sprite sheet or hosts a WebView companion
 * shifted so that only a chosen region shows, and that turns touches into taps, double taps,
 * window drags and dock moves. showSprite picks the animation and cell, and onDraw draws it
 * through drawSprite, cross-fading from the previous animation over 180 ms. frame is the view's
 * rectangle in tile coordinates, and measuring, hit tests and drawing all offset by it. Touch
 * handling drives static state in PetOverlayController and PetWindowManager, while cancelGesture
 * unwinds any gesture left open.
 */
package unnamed;

import io.github.taldafen.dsh_app.R;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.LinkedHashMap;

public final class SpriteOverlayView extends FrameLayout {
    public final MenuController host;
    /**
     * Posted on each press with the system long-press delay and removed on drag start, release and
     * cancel, so it fires only while the finger stays down within the slop.
     */
    public final ViewCallbackRunnable longPressRunnable;
    /**
     * Holds the last tap's up time and raw position. pending means that tap can still pair with
     * the next one into a double tap.
     */
    public final TapTracker tapTracker;
    /**
     * Non-null once attachCompanion runs. It switches the view from drawing sprites to hosting the
     * WebView child; after that getShown reports none, and showSprite and onDraw do nothing.
     */
    public CompanionGeometry companionGeometry;
    /**
     * The animation and sheet cell drawn now. shownIndex is -1 when nothing is shown, and onDraw
     * checks for that before drawing.
     */
    public PetAnimation shown;
    public int shownIndex;
    public SheetBitmapLoader sprites;
    public boolean blends;
    public final Paint spritePaint;
    public final Rect srcRect;
    public final RectF dstRect;
    /**
     * Cross-fade source: the previous animation, its cell and the uptime the fade began.
     * fadingFrom is null when no fade is running.
     */
    public PetAnimation fadingFrom;
    public int fadeIndex;
    public long fadeStartTime;
    public final Paint fadeOutPaint;
    public final Paint fadeInPaint;
    /**
     * The view rectangle in tile coordinates. Its left and top shift drawing into view space and
     * touch points back into tile space, and its size is the measured size.
     */
    public FrameRect frame;
    /**
     * The region of the companion's full area that this view shows; onLayout shifts the WebView by
     * its left and top.
     */
    public FrameRect companionBounds;
    public final int touchSlop;
    public final long longPressTimeout;
    public float downRawX;
    public float downRawY;
    public float lastRawX;
    public float lastRawY;
    /**
     * Gesture state for one press. pressed holds from down until up or cancel, dragging starts
     * once movement passes the slop, and docking holds while moves go to the long-press tracker.
     */
    public boolean pressed;
    public boolean dragging;
    public boolean docking;
    public VelocityTracker velocityTracker;

    public SpriteOverlayView(Context context, MenuController menuController) {
        super(context);
        this.spritePaint = new Paint();
        this.srcRect = new Rect();
        this.dstRect = new RectF();
        this.shownIndex = -1;
        this.blends = true;
        this.fadeIndex = -1;
        this.fadeOutPaint = new Paint();
        this.fadeInPaint = new Paint();
        this.frame = new FrameRect(0, 0, 0, 0);
        this.companionBounds = new FrameRect(0, 0, 0, 0);
        this.host = menuController;
        // A ViewGroup skips onDraw by default, so drawing has to be switched on here for the
        // sprite to appear.
        setWillNotDraw(false);
        // 393216 is FOCUS_BLOCK_DESCENDANTS, so the hosted WebView never takes focus.
        setDescendantFocusability(393216);
        // Sprites start out drawn without smoothing; setSprites later decides bitmap filtering per
        // theme.
        this.spritePaint.setFilterBitmap(false);
        this.spritePaint.setAntiAlias(false);
        this.spritePaint.setDither(false);
        // ADD sums the incoming cell onto the outgoing one. At half progress, two opaque pixels at
        // half alpha each add back to full alpha, where normal source-over blending would give
        // only three quarters.
        this.fadeInPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.tapTracker = new TapTracker(ViewConfiguration.getDoubleTapTimeout(), ViewConfiguration.get(context).getScaledDoubleTapSlop());
        this.longPressRunnable = new ViewCallbackRunnable(this, 0);
    }

    /**
     * Reports no animation while a companion is attached.
     */
    public final PetAnimation getShown() {
        if (this.companionGeometry == null) {
            return this.shown;
        }
        return null;
    }

    public final FrameRect getFrame() {
        return this.frame;
    }

    public final FrameRect getCompanionBounds() {
        return this.companionBounds;
    }

    public final CompanionGeometry getCompanionGeometry() {
        return this.companionGeometry;
    }

    public final PetAnimation getFadingFrom() {
        return this.fadingFrom;
    }

    /**
     * Returns the width of the current tile's pixel bounds, or 0 when there is no loader, tile or
     * bounds. The drag code uses it as the sprite's width when clamping the touch point.
     */
    public final int getPixelWidth() {
        SheetBitmapLoader sheetBitmapLoader = this.sprites;
        if (sheetBitmapLoader != null) {
            SpriteLayout currentTile = sheetBitmapLoader.getCurrentTile();
            if (currentTile != null) {
                FrameRect pixelBounds = (FrameRect) currentTile.pixelBounds;
                if (pixelBounds != null) {
                    return pixelBounds.width();
                }
            }
        }
        return 0;
    }

    /**
     * Same lookup as getPixelWidth, but for the height, with the same 0 fallback.
     */
    public final int getPixelHeight() {
        SheetBitmapLoader sheetBitmapLoader = this.sprites;
        if (sheetBitmapLoader != null) {
            SpriteLayout currentTile = sheetBitmapLoader.getCurrentTile();
            if (currentTile != null) {
                FrameRect pixelBounds = (FrameRect) currentTile.pixelBounds;
                if (pixelBounds != null) {
                    return pixelBounds.height();
                }
            }
        }
        return 0;
    }

    /**
     * The area used when docking a sprite: the tile's reachBounds, falling back to the view frame
     * when the loader, tile or reach bounds are missing.
     */
    public final FrameRect getReach() {
        SheetBitmapLoader sheetBitmapLoader = this.sprites;
        if (sheetBitmapLoader != null) {
            SpriteLayout currentTile = sheetBitmapLoader.getCurrentTile();
            if (currentTile != null) {
                FrameRect reachBounds = (FrameRect) currentTile.reachBounds;
                if (reachBounds != null) {
                    return reachBounds;
                }
            }
        }
        return this.frame;
    }

    public final boolean getBlends() {
        return this.blends;
    }

    /**
     * Turning blending off mid-fade ends the fade at once. The fade source is dropped, a
     * ViewCallbackRunnable with code 1 is posted, and the view is redrawn with only the current
     * cell.
     */
    public final void setBlends(boolean z) {
        this.blends = z;
        if (!z && this.fadingFrom != null) {
            this.fadingFrom = null;
            post(new ViewCallbackRunnable(this, 1));
            invalidate();
        }
    }

    /**
     * Replacing the loader clears the shown animation and any fade, because cells from the old
     * sheet no longer apply.
     */
    public final void setSprites(SheetBitmapLoader sheetBitmapLoader) {
        boolean z;
        this.sprites = sheetBitmapLoader;
        if (sheetBitmapLoader != null) {
            PetTheme petTheme = sheetBitmapLoader.source;
            // Filtering is off only for a looping theme with frameRate 1. For example, loop true
            // with frameRate 2, or loop false, turns filtering on.
            if (petTheme.loop) {
                z = petTheme.frameRate != 1;
            } else {
                z = true;
            }
            this.spritePaint.setFilterBitmap(z);
        } else {
            this.spritePaint.setFilterBitmap(false);
        }
        this.shown = null;
        this.shownIndex = -1;
        this.fadingFrom = null;
        FrameRect frameRect = null;
        SheetBitmapLoader sheetBitmapLoader2 = this.sprites;
        if (sheetBitmapLoader2 != null) {
            SpriteLayout currentTile = sheetBitmapLoader2.getCurrentTile();
            if (currentTile != null) {
                frameRect = (FrameRect) currentTile.pixelBounds;
            }
        }
        // Without a tile the frame collapses to an empty rectangle, so the view measures 0 by 0
        // until a tile is set.
        if (frameRect == null) {
            frameRect = new FrameRect(0, 0, 0, 0);
        }
        this.frame = frameRect;
        // onMeasure takes its size from the frame, so the view is measured again.
        requestLayout();
        invalidate();
    }

    /**
     * Sets which part of the companion is visible and asks the geometry for the matching caption
     * tile. With no companion attached, the loader's tile is set to null.
     */
    public final void setCompanionBounds(FrameRect frameRect) {
        this.companionBounds = frameRect;
        SheetBitmapLoader sheetBitmapLoader = this.sprites;
        if (sheetBitmapLoader != null) {
            CompanionGeometry companionGeometry = this.companionGeometry;
            sheetBitmapLoader.currentTile = companionGeometry != null ? companionGeometry.captionFor(frameRect) : null;
        }
        // The frame keeps only the size of the bounds, with its origin at 0, 0, because onLayout
        // moves the child by the bounds offset instead.
        FrameRect frameRect2 = new FrameRect(0, 0, frameRect.width(), frameRect.height());
        if (!frameRect2.equals(this.frame)) {
            this.frame = frameRect2;
            requestLayout();
            invalidate();
        }
        // Layout is requested even when the size is unchanged, because a new left or top still has
        // to move the WebView child.
        requestLayout();
    }

    /**
     * Switches to companion mode. The visible region starts as the whole companion area, sprite
     * state is cleared, and the WebView is added at the companion's full size.
     */
    public final void attachCompanion(WebView webView, CompanionGeometry companionGeometry) {
        SpriteLayout captionOverlay;
        FrameRect frameRect;
        this.companionGeometry = companionGeometry;
        int width = companionGeometry.width;
        int height = companionGeometry.height;
        FrameRect bounds = this.companionBounds = new FrameRect(0, 0, width, height);
        SheetBitmapLoader sheetBitmapLoader = this.sprites;
        if (sheetBitmapLoader != null) {
            sheetBitmapLoader.currentTile = companionGeometry.captionFor(bounds);
        }
        this.shown = null;
        this.shownIndex = -1;
        SheetBitmapLoader sheetBitmapLoader2 = this.sprites;
        // The frame is the caption tile's pixel bounds when one exists, otherwise the whole
        // companion area, for example 400 by 300 for a 400 by 300 geometry.
        if (sheetBitmapLoader2 == null || (captionOverlay = sheetBitmapLoader2.getCurrentTile()) == null || (frameRect = (FrameRect) captionOverlay.pixelBounds) == null) {
            frameRect = new FrameRect(0, 0, width, height);
        }
        this.frame = frameRect;
        addView(webView, new FrameLayout.LayoutParams(width, height));
        requestLayout();
        invalidate();
    }

    /**
     * Returns true when the requested cell is now shown. It returns false when a companion is
     * attached, no loader is set, the animation's bitmap is not cached, or index i is past the end
     * of the animation's frames.
     */
    public final boolean showSprite(PetAnimation petAnimation, int i) {
        SheetBitmapLoader sheetBitmapLoader;
        int i2 = i;
        if (this.companionGeometry == null && (sheetBitmapLoader = this.sprites) != null) {
            if (sheetBitmapLoader.getCachedBitmap(petAnimation) != null) {
                PetFrame petFrame = (PetFrame) ArrayOps.getOrNull(i2, petAnimation.frames);
                if (petFrame == null) {
                    return false;
                }
                // The cell drawn is the frame's row value, not i itself, so two frames with the
                // same row count as the same cell.
                int i3 = petFrame.row;
                PetAnimation petAnimation2 = this.shown;
                // Same animation and cell: nothing changes, so no redraw happens and no fade
                // starts.
                if (petAnimation == petAnimation2 && i3 == this.shownIndex) {
                    return true;
                }
                // A fade starts only when the animation itself changes, a cell was shown before
                // and the theme does not loop. Frame changes within one animation switch
                // instantly.
                if (this.blends) {
                    if (petAnimation2 != null && petAnimation2 != petAnimation) {
                        int i4 = this.shownIndex;
                        if (i4 >= 0 && !sheetBitmapLoader.source.loop) {
                            this.fadingFrom = petAnimation2;
                            this.fadeIndex = i4;
                            // Uptime is used so that onDraw's elapsed-time check measures with the
                            // same clock.
                            this.fadeStartTime = SystemClock.uptimeMillis();
                        }
                    }
                }
                this.shown = petAnimation;
                this.shownIndex = i3;
                invalidate();
                return true;
            }
        }
        return false;
    }

    @Override // android.widget.FrameLayout, android.view.ViewGroup
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        View childAt;
        // Only the WebView child is placed, shifted up and left by the visible region's offset so
        // that the region starts at the view's origin. For example, a 400 by 300 companion with
        // bounds left 100 and top 50 is laid out from -100, -50 to 300, 250. Sprite mode has no
        // children to place.
        CompanionGeometry companionGeometry = this.companionGeometry;
        if (companionGeometry != null && (childAt = getChildAt(0)) != null) {
            FrameRect frameRect = this.companionBounds;
            childAt.layout(-frameRect.left, -frameRect.top, companionGeometry.width - frameRect.left, companionGeometry.height - frameRect.top);
        }
    }

    @Override // android.widget.FrameLayout, android.view.View
    public final void onMeasure(int i, int i2) {
        // The given measure specs are ignored: the view is always exactly its frame size, while
        // the child is measured at the full companion size, which can be larger than the view.
        setMeasuredDimension(this.frame.width(), this.frame.height());
        CompanionGeometry companionGeometry = this.companionGeometry;
        if (companionGeometry != null) {
            View childAt = getChildAt(0);
            if (childAt != null) {
                childAt.measure(View.MeasureSpec.makeMeasureSpec(companionGeometry.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(companionGeometry.height, View.MeasureSpec.EXACTLY));
            }
        }
    }

    @Override // android.view.ViewGroup
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Intercepting every event keeps all touches in onTouchEvent, so the WebView child never
        // receives them.
        return true;
    }

    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        // Handles one single-finger gesture. Down arms the long press, a move past the slop starts
        // a window drag, and up finishes a drag by docking or snoozing, or otherwise reports a tap
        // or double tap. A second finger or a cancel aborts the gesture, and every event after an
        // accepted down is consumed.
        int actionMasked = event.getActionMasked();
        ViewCallbackRunnable longPressRunnable = this.longPressRunnable;
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            float velocityX = 0.0F;
            TapTracker tapTracker = this.tapTracker;
            MenuController host = this.host;
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    // A second pointer or a cancel ends the gesture the same way detaching does.
                    if (actionMasked == MotionEvent.ACTION_CANCEL || actionMasked == MotionEvent.ACTION_POINTER_DOWN) {
                        cancelGesture();
                        return true;
                    }
                } else if (this.pressed) {
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    VelocityTracker velocityTracker = this.velocityTracker;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                    // Offsets are measured from the down point rather than from the previous move,
                    // so rounding never accumulates across moves.
                    float dx = event.getRawX() - this.downRawX;
                    float dy = event.getRawY() - this.downRawY;
                    // Start dragging once the finger has moved past the touch slop.
                    if (!this.dragging && !this.docking) {
                        float slop = this.touchSlop;
                        if (Math.abs(dx) > slop || Math.abs(dy) > slop) {
                            this.dragging = true;
                            tapTracker.pending = false;
                            removeCallbacks(longPressRunnable);
                            // Window state changes only when this host's menu host is the current
                            // one in PetWindowManager; otherwise only the view's own dragging flag
                            // is set.
                            if (PetWindowManager.isCurrent(host.menuHost)) {
                                SpriteOverlayView petView = PetOverlayController.petView;
                                if (petView != null) {
                                    WindowManager.LayoutParams params = PetOverlayController.petParams;
                                    if (params != null) {
                                        ScreenMetrics screen = PetOverlayController.screenMetrics();
                                        boolean untuck;
                                        // Only a companion can be untucked. It is untucked when it
                                        // was tucked or when its window runs past either screen
                                        // edge, for example x -20, or x 300 with width 200 on a
                                        // 480-wide screen.
                                        if (petView.getCompanionGeometry() != null) {
                                            if (!PetOverlayController.holdState.tucked) {
                                                int x = params.x;
                                                untuck = !(x >= 0 && x + params.width <= screen.width);
                                            } else {
                                                untuck = true;
                                            }
                                        } else {
                                            untuck = false;
                                        }
                                        // A running move animation is stopped so it cannot fight
                                        // the finger.
                                        ValueAnimator snapAnimator = PetOverlayController.moveAnimator;
                                        if (snapAnimator != null) {
                                            snapAnimator.cancel();
                                        }
                                        ReminderRecord tuckState = PetOverlayController.holdState;
                                        tuckState.snapping = false;
                                        if (untuck) {
                                            tuckState.tucked = false;
                                            // Untucking first puts the window at its resting
                                            // position, so the drag origin recorded below is the
                                            // visible position.
                                            PetOverlayController.applyPosition(petView, params, PetOverlayController.restingPosition(petView, screen));
                                            PetOverlayController.updateLayout(petView, params);
                                        }
                                        // The drag origin is the window position at the moment the
                                        // slop was passed; later moves add their offset from the
                                        // down point to it.
                                        PetOverlayController.touchPoint = PetWindowManager.dragOrigin = PetOverlayController.positionOf(petView, params);
                                        PetOverlayController.dragging = true;
                                        PetOverlayController.animationPlanner.lockedTiming = false;
                                        PetOverlayController.settings.markActivity(System.currentTimeMillis());
                                        PetWindowManager.setHintVisible(false);
                                        PetWindowManager.pauseBehavior();
                                        // The dismiss target starts unarmed and, with animations
                                        // on, fades in over 150 ms.
                                        ArmingHandle dismissTarget = PetOverlayController.armingHandle;
                                        if (dismissTarget != null) {
                                            dismissTarget.setArmed(false);
                                            dismissTarget.setVisibility(View.VISIBLE);
                                            if (PetOverlayController.animationsEnabled()) {
                                                dismissTarget.setAlpha(0.0F);
                                                dismissTarget.animate().alpha(1.0F).setDuration(150L).start();
                                            }
                                        }
                                        PetOverlayController.playReaction("drag", true, false);
                                        PetWindowManager.onDragStarted();
                                    }
                                }
                            }
                        }
                    }
                    // While docking, raw positions go to the long-press tracker instead of moving
                    // the window.
                    if (this.docking) {
                        float rawX = event.getRawX();
                        float rawY = event.getRawY();
                        if (PetWindowManager.isCurrent(host.menuHost)) {
                            PointerTracker tracker = PetWindowManager.longPressDrag;
                            if (tracker != null) {
                                tracker.track(rawX, rawY);
                                return true;
                            }
                        }
                    } else if (this.dragging) {
                        // The window position is origin plus offset plus the frame's left and top,
                        // clamped to the screen using the frame size. For example, origin x 100,
                        // offset 30 and frame left 8 give x 138 before clamping.
                        int offsetX = MathUtils.round(dx);
                        int offsetY = MathUtils.round(dy);
                        if (PetWindowManager.isCurrent(host.menuHost)) {
                            SpriteOverlayView petView = PetOverlayController.petView;
                            if (petView != null) {
                                WindowManager.LayoutParams params = PetOverlayController.petParams;
                                if (params != null) {
                                    PointPosition origin = PetWindowManager.dragOrigin;
                                    if (origin != null) {
                                        int originY = origin.y;
                                        int originX = origin.x;
                                        ScreenMetrics screen = PetOverlayController.screenMetrics();
                                        FrameRect petFrame = petView.getFrame();
                                        PointPosition clamped = DockMath.clampToScreen(petFrame.left + originX + offsetX, petFrame.top + originY + offsetY, petFrame.width(), petFrame.height(), screen);
                                        params.x = clamped.x;
                                        params.y = clamped.y;
                                        PetOverlayController.updateLayout(petView, params);
                                        // touchPoint keeps the unshifted position, clamped with
                                        // the sprite's pixel size; on release it is the drop point
                                        // used to pick a dock.
                                        PetOverlayController.touchPoint = DockMath.clampToScreen(originX + offsetX, originY + offsetY, petView.getPixelWidth(), petView.getPixelHeight(), screen);
                                        PetOverlayController.updateArming(petView);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (this.pressed) {
                // On release, the long-press callback is removed first so it cannot fire after the
                // finger lifts.
                removeCallbacks(longPressRunnable);
                VelocityTracker velocityTracker = this.velocityTracker;
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                if (this.docking) {
                    // A docking gesture ends by handing the final raw position to the host with
                    // false, while cancelGesture passes true.
                    host.moveMenu(false, event.getRawX(), event.getRawY());
                } else if (this.dragging) {
                    VelocityTracker velocityTracker2 = this.velocityTracker;
                    if (velocityTracker2 != null) {
                        // Velocity is computed in pixels per second. Only the horizontal part is
                        // used, to pick a side and to detect a tuck fling.
                        velocityTracker2.computeCurrentVelocity(1000);
                        velocityX = velocityTracker2.getXVelocity();
                    }
                    if (PetWindowManager.isCurrent(host.menuHost)) {
                        SpriteOverlayView petView = PetOverlayController.petView;
                        if (petView != null) {
                            WindowManager.LayoutParams params = PetOverlayController.petParams;
                            if (params != null) {
                                PetOverlayController.dragging = false;
                                PetWindowManager.dragTracker.lastTarget = null;
                                ArmingHandle dismissTarget = PetOverlayController.armingHandle;
                                // The armed state is read before hideTarget runs, and a drop on an
                                // armed target snoozes instead of docking.
                                boolean armed = dismissTarget != null && dismissTarget.getArmed();
                                PetOverlayController.hideTarget();
                                PetOverlayController.settings.markActivity(System.currentTimeMillis());
                                if (armed) {
                                    PetOverlayController.INSTANCE.snoozeUntilTomorrow();
                                } else {
                                    PetWindowManager.endDrag();
                                    PetWindowManager.resetIdleTimer();
                                    ScreenMetrics screen = PetOverlayController.screenMetrics();
                                    PointPosition position = PetOverlayController.touchPoint;
                                    // If no touchPoint was recorded, the window's current position
                                    // is used as the drop point.
                                    if (position == null) {
                                        position = PetOverlayController.positionOf(petView, params);
                                    }
                                    // Pick the screen edge to dock to from the drop point and fling speed.
                                    LayoutRule dock;
                                    // A sprite takes its dock height from nearestDock on its reach
                                    // area with zero velocity, and its side from sideFor with the
                                    // fling velocity. A companion uses nearestDock on its whole
                                    // frame with the velocity for both. Both use an 8 dp margin.
                                    if (petView.getCompanionGeometry() == null) {
                                        int pixelWidth = petView.getPixelWidth();
                                        FrameRect reach = petView.getReach();
                                        int margin = Dimens.dpToPx(petView.getContext(), 8.0F);
                                        int x = position.x;
                                        float y = DockMath.nearestDock(x + reach.left, position.y + reach.top, reach.width(), reach.height(), screen, margin, 0.0F).y;
                                        dock = new LayoutRule(DockMath.sideFor(x, pixelWidth, screen, velocityX), y);
                                    } else {
                                        dock = DockMath.nearestDock(position.x, position.y, petView.getFrame().width(), petView.getFrame().height(), screen, Dimens.dpToPx(petView.getContext(), 8.0F), velocityX);
                                    }
                                    PetOverlayController.layoutRule = dock;
                                    // A fast horizontal fling, at least 1200 px/s in either
                                    // direction, tucks a companion when allowAsk is set.
                                    if (petView.getCompanionGeometry() != null && PetOverlayController.allowAsk && Math.abs(velocityX) >= 1200.0F) {
                                        PetWindowManager.tuck();
                                        PetOverlayController.holdState.tucked = true;
                                    }
                                    SharedPreferences prefs = PetOverlayController.prefs;
                                    // The side and height are written with apply, which commits to
                                    // memory at once and writes to disk in the background.
                                    prefs.edit().putString("dockSide", PetOverlayController.layoutRule.side == Side.LEFT ? "left" : "right")
                                            .putFloat("dockY", PetOverlayController.layoutRule.y).apply();
                                    // The window then animates to the resting position for the new
                                    // dock rule.
                                    PetOverlayController.animateTo(petView, params, PetOverlayController.restingPosition(petView, screen), new AnimationEndAction(4));
                                }
                            }
                        }
                    }
                } else {
                    CompanionGeometry companionGeometry = this.companionGeometry;
                    // A tap is split into left and right halves in tile coordinates. The split is
                    // at the view's middle for a companion or with no loader, and otherwise at the
                    // sprite's anchor, (anchorX - sheetSpec.x) times the loader scale. For
                    // example, anchorX 40, sheetSpec.x 8 and scale 2 put the split at 64.
                    float touchX = event.getX() + this.frame.left;
                    float midX;
                    if (companionGeometry != null) {
                        midX = getWidth() / 2.0F;
                    } else {
                        SheetBitmapLoader sheetBitmapLoader = this.sprites;
                        if (sheetBitmapLoader != null) {
                            float spriteWidth = sheetBitmapLoader.source.anchorX - sheetBitmapLoader.sheetSpec.x;
                            midX = sheetBitmapLoader.scale * spriteWidth;
                        } else {
                            midX = getWidth() / 2.0F;
                        }
                    }
                    boolean leftSide = touchX < midX;
                    long downTime = event.getDownTime();
                    long eventTime = event.getEventTime();
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // A second tap close enough in time and space counts as a double tap.
                    boolean doubleTap;
                    if (tapTracker.pending) {
                        long timeout = tapTracker.timeout;
                        long sinceLastTap = downTime - tapTracker.lastUpTime;
                        // The gap runs from the previous up to this down. For example, a timeout
                        // of 300 with the last up at 1000 and this down at 1250 gives 250, which
                        // counts if the finger also lands within the slop.
                        doubleTap = 0L <= sinceLastTap && sinceLastTap <= timeout
                                && (float) Math.hypot(rawX - tapTracker.lastX, rawY - tapTracker.lastY) <= tapTracker.slop;
                    } else {
                        doubleTap = false;
                    }
                    // After a double tap, pending is cleared, so a third tap starts a new pair
                    // instead of making another double tap.
                    tapTracker.pending = !doubleTap;
                    tapTracker.lastUpTime = eventTime;
                    tapTracker.lastX = rawX;
                    tapTracker.lastY = rawY;
                    // The first tap of a pair has already been reported as a single tap, because
                    // taps are not delayed to wait for a second one.
                    if (doubleTap) {
                        host.onHintDismissed();
                    } else if (companionGeometry == null) {
                        host.onTap(leftSide, 0.5F, 0.5F);
                    } else {
                        // A companion tap reports its position as a fraction of the full companion
                        // size, offset by the visible region. For example, x 50 with left 100 on
                        // width 400 gives 0.375.
                        host.onTap(leftSide, (event.getX() + this.companionBounds.left) / companionGeometry.width,
                                (event.getY() + this.companionBounds.top) / companionGeometry.height);
                    }
                }
                // Cleanup runs on every release while pressed, and recycle returns the tracker to
                // the platform's pool.
                removeCallbacks(longPressRunnable);
                this.pressed = false;
                this.docking = false;
                this.dragging = false;
                VelocityTracker velocityTracker3 = this.velocityTracker;
                if (velocityTracker3 != null) {
                    velocityTracker3.recycle();
                }
                this.velocityTracker = null;
                return true;
            }
            // Moves and releases without a press in progress, and any other action, are still
            // consumed.
            return true;
        }
        // Ignore presses outside the visible sprite bounds.
        float x = event.getX();
        float y = event.getY();
        SheetBitmapLoader sheetBitmapLoader = this.sprites;
        if (sheetBitmapLoader != null) {
            SpriteLayout currentTile = sheetBitmapLoader.getCurrentTile();
            if (currentTile != null) {
                PetAnimation petAnimation = this.shown;
                FrameRect bounds;
                // The hit area is the shown animation's own bounds in the tile when listed under
                // its name, otherwise the tile's pixel bounds. With no loader or tile, any press
                // is accepted.
                if (petAnimation == null || (bounds = (FrameRect) ((LinkedHashMap) currentTile.animationBounds).get(petAnimation.name)) == null) {
                    bounds = (FrameRect) currentTile.pixelBounds;
                }
                FrameRect frameRect = this.frame;
                float touchX = x + frameRect.left;
                float touchY = y + frameRect.top;
                // Bounds are half-open, so a point on the right or bottom edge misses. Returning
                // false refuses the down, and this view gets no further events of that gesture.
                if (!(touchX >= bounds.left) || !(touchX < bounds.right) || !(touchY >= bounds.top) || !(touchY < bounds.bottom)) {
                    return false;
                }
            }
        }
        this.downRawX = event.getRawX();
        float rawY = this.downRawY = event.getRawY();
        this.lastRawX = this.downRawX;
        this.lastRawY = rawY;
        this.pressed = true;
        this.dragging = false;
        this.docking = false;
        // Any tracker left from an earlier gesture is recycled before a new one starts with this
        // down event.
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        VelocityTracker tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        this.velocityTracker = tracker;
        // The long-press callback fires after the system timeout unless a drag, release or cancel
        // removes it first.
        postDelayed(longPressRunnable, this.longPressTimeout);
        return true;
    }

    @Override // android.view.View
    public final boolean performAccessibilityAction(int i, Bundle bundle) {
        // 16 is ACTION_CLICK, which reports a tap not on the left half, at the centre.
        if (i == 16) {
            this.host.onTap(false, 0.5F, 0.5F);
            return true;
        }
        // 32 is ACTION_LONG_CLICK, which opens the menu; all other actions go to the default
        // handling.
        if (i != 32) {
            return super.performAccessibilityAction(i, bundle);
        }
        this.host.showMenu(null, null);
        return true;
    }

    @Override // android.view.View
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo accessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
        // The view is announced as a clickable, long-clickable button, with labels for the two
        // actions handled above.
        accessibilityNodeInfo.setClassName("android.widget.Button");
        accessibilityNodeInfo.setClickable(true);
        accessibilityNodeInfo.setLongClickable(true);
        accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(16, LocaleUtils.getString(getContext(), R.string.pet_action_single_tap)));
        accessibilityNodeInfo.addAction(new AccessibilityNodeInfo.AccessibilityAction(32, LocaleUtils.getString(getContext(), R.string.pet_action_open_menu)));
    }

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        // Draws only in sprite mode and only once a cell is shown. Fade progress is elapsed uptime
        // over 180 ms. For example, 45 ms in gives 0.25, so the old cell draws at about three
        // quarters alpha and the new one at about a quarter.
        if (this.companionGeometry == null) {
            SheetBitmapLoader sheetBitmapLoader = this.sprites;
            if (sheetBitmapLoader != null) {
                PetAnimation petAnimation = this.shown;
                if (petAnimation != null) {
                    if (this.shownIndex >= 0) {
                        PetAnimation petAnimation2 = this.fadingFrom;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        float uptimeMillis2 = ((float) (uptimeMillis - this.fadeStartTime)) / 180.0f;
                        Paint paint = this.spritePaint;
                        // The fade ends when there is none, when its 180 ms have passed or when
                        // the old animation's bitmap is gone. A ViewCallbackRunnable with code 2
                        // is then posted once, and only the current cell is drawn.
                        if (petAnimation2 == null || uptimeMillis2 >= 1.0f || sheetBitmapLoader.getCachedBitmap(petAnimation2) == null) {
                            PetAnimation petAnimation3 = this.fadingFrom;
                            if (petAnimation3 != null) {
                                this.fadingFrom = null;
                                post(new ViewCallbackRunnable(this, 2));
                            }
                            drawSprite(canvas, sheetBitmapLoader, petAnimation, this.shownIndex, paint);
                            return;
                        }
                        // Cross-fade: the old frame fades out while the new one is added on top.
                        int saveLayer = canvas.saveLayer(null, null);
                        Paint paint2 = this.fadeOutPaint;
                        // The fade-out paint copies the sprite paint's settings, including
                        // filtering, before its alpha is set.
                        paint2.set(paint);
                        paint2.setAlpha(MathUtils.round((1.0f - uptimeMillis2) * 255.0f));
                        drawSprite(canvas, sheetBitmapLoader, petAnimation2, this.fadeIndex, paint2);
                        Paint paint3 = this.fadeInPaint;
                        paint3.setFilterBitmap(paint.isFilterBitmap());
                        paint3.setAlpha(MathUtils.round(uptimeMillis2 * 255.0f));
                        drawSprite(canvas, sheetBitmapLoader, petAnimation, this.shownIndex, paint3);
                        canvas.restoreToCount(saveLayer);
                        // Requesting the next frame keeps the fade advancing until progress
                        // reaches 1.
                        postInvalidateOnAnimation();
                        return;
                    }
                }
            }
        }
    }

    /**
     * Copies one cell of the animation's sheet bitmap into the area the current tile gives for the
     * animation's box. It draws nothing if the bitmap is not cached or the cell runs past the
     * bitmap.
     */
    public final void drawSprite(Canvas canvas, SheetBitmapLoader sheetBitmapLoader, PetAnimation petAnimation, int i, Paint paint) {
        BitmapFrame cachedBitmap = sheetBitmapLoader.getCachedBitmap(petAnimation);
        if (cachedBitmap == null) {
            return;
        }
        FloatRect floatRect = petAnimation.box;
        Bitmap bitmap = cachedBitmap.bitmap;
        int i2 = cachedBitmap.rotationDegrees;
        // Cell size is the box size times the bitmap's rotationDegrees value, truncated to whole
        // pixels.
        int i3 = (int) (floatRect.width * i2);
        int i4 = (int) (floatRect.height * i2);
        int i5 = petAnimation.columns;
        // Cells are numbered row by row. With 4 columns, index 6 is column 2 of row 1, so the
        // source spans from two to three cell widths across and from one to two cell heights down.
        int i6 = i % i5;
        int i7 = i / i5;
        this.srcRect.set(i6 * i3, i7 * i4, (i6 + 1) * i3, (i7 + 1) * i4);
        // A cell past the bitmap's right or bottom edge is skipped rather than drawn in part.
        if (this.srcRect.right > bitmap.getWidth() || this.srcRect.bottom > bitmap.getHeight()) {
            return;
        }
        SpriteLayout currentTile = sheetBitmapLoader.getCurrentTile();
        FrameRect rectFor = currentTile.rectFor(floatRect);
        // The tile's rectangle is in tile coordinates, so subtracting the frame origin moves it
        // into this view's space.
        this.dstRect.set(rectFor.left - this.frame.left, rectFor.top - this.frame.top, rectFor.right - this.frame.left, rectFor.bottom - this.frame.top);
        canvas.drawBitmap(bitmap, this.srcRect, this.dstRect, paint);
    }

    @Override // android.view.View
    public final void onWindowVisibilityChanged(int i) {
        super.onWindowVisibilityChanged(i);
        // 0 is View.VISIBLE, so the host menu is shown only while the window is visible.
        this.host.setMenuVisible(i == 0);
    }

    @Override // android.view.View
    public final void onDetachedFromWindow() {
        // Detaching hides the menu in companion mode and winds down any open gesture, so no drag
        // state is left behind.
        if (this.companionGeometry != null) {
            this.host.setMenuVisible(false);
        }
        cancelGesture();
        super.onDetachedFromWindow();
    }

    /** Back to a plain sprite view: no sprite shown, no cross-fade, no gesture in progress. */
    public final void reset() {
        cancelGesture();
        this.shown = null;
        this.shownIndex = -1;
        this.fadingFrom = null;
        invalidate();
    }

    /**
     * Aborts the current gesture. Docking and dragging are read before the flags are cleared. A
     * docking press ends with moveMenu(true) at the last raw point. A drag clears its window state
     * and animates back to the current resting position without choosing or saving a new dock.
     */
    public final void cancelGesture() {
        // Clearing pending stops the next tap from pairing with one made before the abort.
        this.tapTracker.pending = false;
        boolean z = true;
        boolean z2 = this.pressed && this.docking;
        if (!this.pressed || !this.dragging) {
            z = false;
        }
        removeCallbacks(this.longPressRunnable);
        this.pressed = false;
        this.docking = false;
        this.dragging = false;
        VelocityTracker velocityTracker = this.velocityTracker;
        if (velocityTracker != null) {
            velocityTracker.recycle();
        }
        this.velocityTracker = null;
        MenuController host = this.host;
        if (z2) {
            host.moveMenu(true, this.lastRawX, this.lastRawY);
            return;
        }
        if (z) {
            if (PetWindowManager.isCurrent(host.menuHost)) {
                PetOverlayController.dragging = false;
                PetWindowManager.dragTracker.lastTarget = null;
                PetOverlayController.hideTarget();
                PetWindowManager.endDrag();
                SpriteOverlayView petView = PetOverlayController.petView;
                if (petView != null) {
                    WindowManager.LayoutParams params = PetOverlayController.petParams;
                    if (params != null) {
                        PetOverlayController.animateTo(petView, params, PetOverlayController.currentRestingPosition(petView), new AnimationEndAction(3));
                    }
                }
            }
        }
    }
}
