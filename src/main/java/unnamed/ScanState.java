package unnamed;

import android.graphics.Rect;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;

/**
 * The shared state of one window scan: its deadline, the refresh window asked for, the handler
 * that supplies text for nodes that have none, the scratch rect, the nodes read so far and how
 * complete the scan is.
 */
public final class ScanState {
    public final long deadline;
    public final Long refreshFrom;
    public final Long refreshTo;
    public final TaggedHandler handler;
    public final Rect bounds = new Rect();
    public final ArrayList<AccessibilityNodeInfo> nodes = new ArrayList<>();
    public int nodeCount;
    public boolean truncated;
    public boolean complete = true;
    public boolean incomplete;
    /** Stays true while every asked refresh succeeded in time. */
    public boolean refreshing = true;

    public ScanState(long deadline, Long refreshFrom, Long refreshTo, TaggedHandler handler) {
        this.deadline = deadline;
        this.refreshFrom = refreshFrom;
        this.refreshTo = refreshTo;
        this.handler = handler;
    }
}
