package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * The result of a window scan: the window snapshots, the live nodes read, whether an input method
 * shows, the screen bounds, the top package and whether it is the target, whether a system window
 * is on top, how complete the scan is, the titles taken for rootless windows, the single
 * application window found first, whether the scan counts as an update of it, the system regions
 * over the screen, every window on screen and the refresh window that held.
 */
public final class WindowScan {
    public final List<WindowSnapshot> snapshots;
    public final List<AccessibilityNodeInfo> nodes;
    public final Boolean hasIme;
    public final IntRect bounds;
    public final String topPackage;
    public final boolean targetPackage;
    public final boolean systemOnTop;
    public final boolean truncated;
    public final boolean incomplete;
    public final String fallbackTitle;
    public final String frontTitle;
    public final Integer firstWindowId;
    public final boolean updated;
    public final List<IntRect> systemRegions;
    public final List<WindowEntry> windows;
    public final Long refreshedFrom;
    public final Long refreshedTo;

    public WindowScan(List<WindowSnapshot> snapshots, List<AccessibilityNodeInfo> nodes, Boolean hasIme, IntRect bounds, String topPackage,
            boolean targetPackage, boolean systemOnTop, boolean truncated, boolean incomplete, String fallbackTitle, String frontTitle,
            Integer firstWindowId, boolean updated, List<IntRect> systemRegions, List<WindowEntry> windows, Long refreshedFrom, Long refreshedTo) {
        this.snapshots = snapshots;
        this.nodes = nodes;
        this.hasIme = hasIme;
        this.bounds = bounds;
        this.topPackage = topPackage;
        this.targetPackage = targetPackage;
        this.systemOnTop = systemOnTop;
        this.truncated = truncated;
        this.incomplete = incomplete;
        this.fallbackTitle = fallbackTitle;
        this.frontTitle = frontTitle;
        this.firstWindowId = firstWindowId;
        this.updated = updated;
        this.systemRegions = systemRegions;
        this.windows = windows;
        this.refreshedFrom = refreshedFrom;
        this.refreshedTo = refreshedTo;
    }
}
