package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

/**
 * TextView that ignores touches and clicks before [enableTime], while the global block time
 * has not passed, or when the window is obscured.
 */
public final class TouchDelayTextView extends TextView {

    /** Uptime when touches are enabled again. */
    public final long enableTime;

    public final AccessibilityManager accessibilityManager3;

    /**
     * Whether the current touch gesture is blocked.
     */
    public boolean touchBlocked;

    public TouchDelayTextView(Context context, long enableTime) {
        super(context);
        this.enableTime = enableTime;
        accessibilityManager3 = context.getSystemService(AccessibilityManager.class);
        setFilterTouchesWhenObscured(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            boolean enabled = isEnabled();
            boolean tooEarly = SystemClock.uptimeMillis() < TimestampHolder.timestamp;
            boolean obscured = (event.getFlags() & (MotionEvent.FLAG_WINDOW_IS_OBSCURED | MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED)) != 0;
            touchBlocked = !(enabled &&
                    now >= enableTime &&
                    !tooEarly &&
                    !obscured);
        }
        if (touchBlocked) {
            // Every event of a blocked gesture is consumed.
            if (event.getActionMasked() == MotionEvent.ACTION_UP ||
                    event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                // Finish the button-style tap with setPressed(false) (there will be no click after ACTION_UP).
                setPressed(false);
            }
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK ||
                action == AccessibilityNodeInfo.ACTION_LONG_CLICK) {
            if (SystemClock.uptimeMillis() < enableTime) {
                return false;
            }
            if (SystemClock.uptimeMillis() < TimestampHolder.timestamp) {
                return false;
            }
            if (!accessibilityManager3.isTouchExplorationEnabled()) {
                return false;
            }
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public boolean performClick() {
        //  no need to check isTouchExplorationEnabled for performClick
        if (!isEnabled() || SystemClock.uptimeMillis() < enableTime) {
            return false;
        }
        if (SystemClock.uptimeMillis() < TimestampHolder.timestamp) {
            return false;
        }
        return super.performClick();
    }
}
