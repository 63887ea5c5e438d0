package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

/** Reads a window's root on API 33 and later without prefetching its descendants. */
public final class WindowRootCompat {
    private WindowRootCompat() {
    }

    public static AccessibilityNodeInfo getRoot(AccessibilityWindowInfo window) {
        return window.getRoot(AccessibilityNodeInfo.FLAG_PREFETCH_ANCESTORS);
    }
}
