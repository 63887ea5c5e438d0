package unnamed;

import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.view.View;
import android.view.WindowManager;

/**
 * Owns the edge rim window: its view, window params and animation state. render() draws the
 * state's current values and keeps a frame callback going while the glow animates.
 */
public final class EdgeRimController {
    public Object windowManager;
    public Object view;
    public Object params;
    public Object state;
    public Choreographer.FrameCallback frameCallback;
    public boolean suppressed;
    public boolean framePosted;

    public final EdgeRimView getRimView() {
        return (EdgeRimView) view;
    }

    /** Draws the current state once and schedules the next frame while anything animates. */
    public final void render() {
        EdgeRimView rim = (EdgeRimView) view;
        EdgeRimState rimState = (EdgeRimState) state;
        long now = SystemClock.uptimeMillis();
        float glow = suppressed ? 0.0F : rimState.glow.valueAt(now);
        double phase = (now - rimState.startedAt) / 1600.0 * Math.PI;
        rim.setGlow(glow, rimState.pauseFade.valueAt(now), phase);
        if (rim.isAttachedToWindow() && rimState.isAnimating(now) && !framePosted) {
            framePosted = true;
            Choreographer.getInstance().postFrameCallback(frameCallback);
        }
    }

    /** Applies the state to a freshly attached rim. */
    public final void applyState() {
        render();
    }

    /** Keeps the rim window covering the whole screen after a size or rotation change. */
    public final void refreshLayout() {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) params;
        layoutParams.width = -1;
        layoutParams.height = -1;
    }

    /** The rim never takes touches; while the overlays are hidden or pass touches through it hides too. */
    public final void setTouchPassthrough(boolean passthrough) {
        EdgeRimView rim = (EdgeRimView) view;
        rim.setVisibility(passthrough ? View.INVISIBLE : View.VISIBLE);
    }

    /** Takes the rim down, fading it out first when [animated]. */
    public final void dismiss(boolean animated) {
        EdgeRimView rim = (EdgeRimView) view;
        suppressed = true;
        if (framePosted) {
            Choreographer.getInstance().removeFrameCallback(frameCallback);
            framePosted = false;
        }
        if (!rim.isAttachedToWindow()) {
            return;
        }
        if (animated) {
            rim.animate().alpha(0.0F).setDuration(180L).withEndAction(() -> removeView(rim)).start();
        } else {
            removeView(rim);
        }
    }

    private void removeView(EdgeRimView rim) {
        rim.animate().cancel();
        rim.setAlpha(1.0F);
        try {
            ((WindowManager) windowManager).removeView(rim);
        } catch (Exception e) {
            Log.w("DshA11y", "edge rim removeView failed", e);
        }
    }
}
