/*
 * Touch handler that turns press, hold, drag and cancel gestures on a GlyphButton into taps, hold
 * completions or resets. A down event records the start point in pointX and pointY and marks the
 * shared OffsetInput as pressed with its start time. The down event also schedules holdRunnable.
 * Move events compare later positions with that start point to detect a drag. Up events ask the
 * state which action finished and react to it. Every event returns true, so this listener consumes
 * the whole gesture.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public final class PressTouchListener implements View.OnTouchListener {
    public final PointState pointX;
    public final PointState pointY;
    public final OffsetInput state;
    public final GlyphButton view;
    public final PressRunnable holdRunnable;
    public final int touchSlop;
    public final Function0 clickCallback;

    public PressTouchListener(PointState pointX, PointState pointY, OffsetInput state, GlyphButton view, PressRunnable holdRunnable, int touchSlop, Function0 clickCallback) {
        this.pointX = pointX;
        this.pointY = pointY;
        this.state = state;
        this.view = view;
        this.holdRunnable = holdRunnable;
        this.touchSlop = touchSlop;
        this.clickCallback = clickCallback;
    }

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        long uptimeMillis = SystemClock.uptimeMillis();
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        switch (event.getActionMasked()) {
            case 0:
                pointX.coordinate = event.getX();
                pointY.coordinate = event.getY();
                state.target = GestureState.PRESSED;
                state.offset = uptimeMillis;
                view.drawableHotspotChanged(event.getX(), event.getY());
                view.setPressed(true);
                // The hold runnable is cancelled on up, drag and cancel, so it only keeps running
                // while the finger stays down without moving.
                view.postOnAnimation(holdRunnable);
                return true;
            case 1:
                // The gesture's outcome depends on the time since the down event, which state
                // stored as its offset.
                PlayerAction action =  state.finishGesture(uptimeMillis);
                view.removeCallbacks(holdRunnable);
                view.setPressed(false);
                switch (action) {
                    case TAP:
                        view.performClick();
                        return true;
                    case STOP:
                        // A completed hold sets full progress and gives haptic feedback (0 is the
                        // long-press constant). It then fires the callback and schedules a cleanup
                        // after 600 ms.
                        view.setHold(1.0f);
                        view.setPressed(false);
                        view.performHapticFeedback(0);
                        clickCallback.invoke();
                        view.postDelayed(new CleanupTask(state, view, 16), 600L);
                        return true;
                    case STOPPED:
                        // STOPPED returns without resetting the hold progress.
                        return true;
                }
                // Any other action resets the hold progress to zero.
                view.setHold(0.0f);
                return true;
            case 2:
                // Once dragging, further moves are ignored.
                if ((GestureState) state.target != GestureState.DRAGGING) {
                    float dx = Math.abs(event.getX() - pointX.coordinate);
                    float slop = touchSlop;
                    // Either axis exceeding the slop starts a drag. For example, with touchSlop 8,
                    // a 10-pixel horizontal move cancels the press.
                    if (dx > slop || Math.abs(event.getY() - pointY.coordinate) > slop) {
                        state.startDrag();
                        view.removeCallbacks(holdRunnable);
                        view.setHold(0.0f);
                        view.setPressed(false);
                        return true;
                    }
                    break;
                }
                break;
            case 3:
                // Cancel returns the state to idle and undoes the press visuals without firing any
                // action.
                state.target = GestureState.IDLE;
                view.removeCallbacks(holdRunnable);
                view.setHold(0.0f);
                view.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }
}
