/*
 * Wraps several Android platform calls behind static helpers. Callers get a fixed set of arguments
 * for each call instead of passing them all. Most helpers build accessibility collection metadata
 * whose row and column layout is fixed except for one index or count.
 */
package unnamed;

import android.app.ActivityManager;
import android.media.RouteDiscoveryPreference;
import android.os.ext.SdkExtensions;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

public abstract class ApiCompat {

    /**
     * Reads the SDK extension version for SDK level 30.
     */
    public static int extensionVersion() {
        return SdkExtensions.getExtensionVersion(30);
    }

    /**
     * Active scanning is always off (the builder's second argument is false).
     */
    public static RouteDiscoveryPreference.Builder routeDiscoveryBuilder(List<String> features) {
        return new RouteDiscoveryPreference.Builder(features, false);
    }

    public static AccessibilityEvent copy(AccessibilityEvent event) {
        return new AccessibilityEvent(event);
    }

    /**
     * Builds i rows by one column, not hierarchical. For example, 5 gives a 5×1 grid.
     */
    public static AccessibilityNodeInfo.CollectionInfo collectionInfo(int i) {
        return new AccessibilityNodeInfo.CollectionInfo(i, 1, false);
    }

    /**
     * Builds one row by i columns.
     */
    public static AccessibilityNodeInfo.CollectionInfo collectionInfoColumns(int i) {
        return new AccessibilityNodeInfo.CollectionInfo(1, i, false);
    }

    /**
     * Places the item at row i, column 0, spanning one row and one column. z marks it as a
     * heading.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo collectionItemInfo(int i, boolean z) {
        return new AccessibilityNodeInfo.CollectionItemInfo(i, 1, 0, 1, z);
    }

    /**
     * Places the item at row 0, column i, spanning one cell. z marks it as a heading.
     */
    public static AccessibilityNodeInfo.CollectionItemInfo collectionItemInfoRow(int i, boolean z) {
        return new AccessibilityNodeInfo.CollectionItemInfo(0, 1, i, 1, z);
    }

    /**
     * Passing pid 0 asks for records from all processes of the package, capped at 8 entries.
     */
    public static List historicalExitReasons(ActivityManager activityManager, String str) {
        return activityManager.getHistoricalProcessExitReasons(str, 0, 8);
    }

    public static void noOp() {
    }
}
