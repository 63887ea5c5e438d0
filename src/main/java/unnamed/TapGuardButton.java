/*
 * Clickable, centred text view that ignores taps until its gates pass: enabledCheck returns true,
 * elapsed realtime has reached enabledAtMs, uptime has reached TimestampHolder.timestamp, and for
 * touches the window is not obscured. The touch, click and accessibility paths each recheck the
 * time and enabledCheck gates.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

public final class TapGuardButton extends TextView {
    /**
     * Compared with SystemClock.elapsedRealtime, while TimestampHolder.timestamp is compared with
     * uptimeMillis. The two clocks are not interchangeable.
     */
    public final long enabledAtMs;
    public final Function0 enabledCheck;
    public final AccessibilityManager accessibilityManager;
    /**
     * Decided on ACTION_DOWN and kept for the rest of that gesture.
     */
    public boolean touchBlocked;

    public TapGuardButton(Context context, long j, Function0 task2) {
        super(context);
        this.enabledAtMs = j;
        this.enabledCheck = task2;
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(AccessibilityManager.class);
        setFilterTouchesWhenObscured(true);
        setClickable(true);
        setFocusable(true);
        setGravity(17);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        if (actionMasked == 0) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            long j = this.enabledAtMs;
            // Flag bits 1 and 2 mark a fully or partially obscured window, so any overlay blocks
            // the press.
            boolean z = ((Boolean) this.enabledCheck.invoke()).booleanValue() && elapsedRealtime >= j && SystemClock.uptimeMillis() >= TimestampHolder.timestamp && (motionEvent.getFlags() & 3) == 0;
            boolean z2 = !z;
            this.touchBlocked = z2;
            if (z2) {
                return true;
            }
        }
        if (this.touchBlocked) {
            // Clears the pressed state on up or cancel while still consuming the event, so no
            // click fires.
            if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 3) {
                super.setPressed(false);
                return true;
            }
            return true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public final boolean performAccessibilityAction(int i, Bundle bundle) {
        // Actions 16 and 32 are accessibility click and long click. They are allowed only while
        // touch exploration is on and the gates pass.
        if (i == 16 || i == 32) {
            if (!((Boolean) this.enabledCheck.invoke()).booleanValue() || SystemClock.elapsedRealtime() < this.enabledAtMs || SystemClock.uptimeMillis() < TimestampHolder.timestamp) {
                return false;
            }
            if (!this.accessibilityManager.isTouchExplorationEnabled()) {
                return false;
            }
        }
        return super.performAccessibilityAction(i, bundle);
    }

    @Override
    public final boolean performClick() {
        // Programmatic clicks face the same gates, except the obscured check.
        if (!((Boolean) this.enabledCheck.invoke()).booleanValue() || SystemClock.elapsedRealtime() < this.enabledAtMs || SystemClock.uptimeMillis() < TimestampHolder.timestamp) {
            return false;
        }
        return super.performClick();
    }
}
