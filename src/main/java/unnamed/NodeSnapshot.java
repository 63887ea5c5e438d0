package unnamed;

import kotlin.collections.CollectionsKt;

import android.os.Build;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import unnamed.Result;
import kotlin.Unit;

/**
 * Raw captured UI state tree snapshot.
 */
public final class NodeSnapshot {
    public final ArrayList rawNodes;
    public final List nodeInfos;
    public final Boolean keyboardVisible;
    public final IntRect bounds;
    public final String packageName;
    public final boolean complete;
    public final boolean stable;
    public final boolean landscape;
    public final boolean locked;
    public final String activityName;
    public final String title;
    public final Integer windowId;
    public final boolean truncated;
    public final List events;
    public final List windows;
    public final Long startTime;
    public final Long endTime;
    public final int depth;
    public final Long timestamp;
    public final boolean partial;
    public final LinkedHashSet idSet;
    /** A node or input still settling when captured, an overlay over the screen, a secure screen. */
    public Object pendingNode;
    public Object pendingInput;
    public boolean overlayVisible;
    public boolean secureScreen;

    public NodeSnapshot(ArrayList rawNodes, ArrayList nodeInfos, Boolean keyboardVisible, IntRect bounds,
                        String packageName, boolean complete, boolean stable, boolean landscape, boolean locked,
                        String activityName, String title, Integer windowId, boolean truncated, List events,
                        List windows, Long startTime, Long endTime, int depth, Long timestamp, boolean partial) {
        SystemClock.uptimeMillis();
        this.rawNodes = rawNodes;
        this.nodeInfos = nodeInfos;
        this.keyboardVisible = keyboardVisible;
        this.bounds = bounds;
        this.packageName = packageName;
        this.complete = complete;
        this.stable = stable;
        this.landscape = landscape;
        this.locked = locked;
        this.activityName = activityName;
        this.title = title;
        this.windowId = windowId;
        this.truncated = truncated;
        this.events = events;
        this.windows = windows;
        this.startTime = startTime;
        this.endTime = endTime;
        this.depth = depth;
        this.timestamp = timestamp;
        this.partial = partial;
        // Without an id on every window there is no id set.
        for (WindowInfo2 window : (List<WindowInfo2>) windows) {
            String id = window.id;
            if (id == null || StringUtils.isBlank(id)) {
                this.idSet = null;
                return;
            }
        }
        List<String> windowIds = new ArrayList<>();
        for (WindowInfo2 window : (List<WindowInfo2>) this.windows) {
            String id = window.id;
            if (id != null) {
                windowIds.add(id);
            }
        }
        Set windowIdSet = CollectionUtils.toSet(windowIds);
        List<String> nodeIds = new ArrayList<>();
        for (RawNode n : (List<RawNode>) this.rawNodes) {
            String id = n.id;
            if (id != null) nodeIds.add(id);
        }
        this.idSet = (LinkedHashSet) CollectionsKt.union(nodeIds, windowIdSet);
    }

    public final AccessibilityNodeInfo getNodeInfo(int index) {
        return (AccessibilityNodeInfo) CollectionUtils.getOrNull(index, nodeInfos);
    }

    public final void recycleNodeInfos() {
        // Node infos only need recycling below API 33.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            for (AccessibilityNodeInfo info : (List<AccessibilityNodeInfo>) nodeInfos) {
                try {
                    info.recycle();
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable e) {
                    Failures.createFailure(e);
                }
            }
        }
    }
}
