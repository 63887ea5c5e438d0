/*
 * Routes touch events from an overlay root view to one of two handler objects chosen by mode. At
 * each ACTION_DOWN it first runs a timer tick on the handler's controller host and then dispatches
 * normally. Whether the layout intercepts a gesture comes from the handler's handleTouch result,
 * and onTouchEvent forwards events to that same handleTouch.
 */
package unnamed;

import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/** A11y touch layout. */
public final class A11yTouchLayout extends FrameLayout {
    /** 0 routes touches to a CapsuleOverlay target, any other value to a PhoneOverlayPanel. */
    public final int mode;
    /**
     * Must be a CapsuleOverlay when mode is 0 and a PhoneOverlayPanel otherwise; a mismatched type
     * fails with ClassCastException on the first touch.
     */
    public final Object target;

    /**
     * The service is passed to FrameLayout as the view's Context.
     */
    public A11yTouchLayout(Object target, PhoneA11yService service, int mode) {
        super(service);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Whatever handleTouch returns decides whether this layout takes the gesture away from its
        // children.
        switch (mode) {
            case 0:
                return CapsuleOverlay.handleTouch(
                        (CapsuleOverlay) target,
                        event);
            default:
                return PhoneOverlayPanel.handleTouch(
                        (PhoneOverlayPanel) target,
                        event);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (mode) {
            case 0:
                CapsuleOverlay overlay = (CapsuleOverlay) target;
                // A touch outside the window ends any edit in progress when the overlay is locked,
                // and it never reaches handleTouch.
                if (event.getActionMasked() == MotionEvent.ACTION_OUTSIDE) {
                    if (overlay.locked) {
                        overlay.controller.host.clearEditing();
                    }
                    return false;
                }
                CapsuleOverlay.handleTouch(overlay, event);
                // Returning true on ACTION_DOWN while tracking keeps the rest of the gesture
                // coming here; for later events the result depends only on whether a drag has
                // started.
                return overlay.dragged
                        || (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && overlay.tracking);
            default:
                PhoneOverlayPanel.handleTouch(
                        (PhoneOverlayPanel) target,
                        event);
                // The panel consumes every event it is given, including ACTION_DOWN, so it
                // receives the whole gesture.
                return true;

        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        switch (mode) {
            case 0:
                // Each new gesture ticks the controller's timer before any child sees the event.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    OverlayController.onTimerTick(
                            ((CapsuleOverlay) target).controller.host);
                return super.dispatchTouchEvent(event);
            default:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
                    OverlayController.onTimerTick(
                            ((PhoneOverlayPanel) target).controller.host);
                return super.dispatchTouchEvent(event);
        }
    }
}
