package unnamed;

import android.view.accessibility.AccessibilityNodeInfo;

import java.util.List;

/**
 * The nodes read from the windows on screen at one moment, in the order they were read, and the
 * package of the app in front. {@link #recycle} hands the nodes back once they are no longer read.
 */
public final class NodeTree {
    public final String packageName;
    public final List<AccessibilityNodeInfo> nodes;
    public boolean recycled;

    public NodeTree(String packageName, List<AccessibilityNodeInfo> nodes) {
        this.packageName = packageName;
        this.nodes = nodes;
    }

    public final void recycle() {
        if (recycled) {
            return;
        }
        recycled = true;
        for (AccessibilityNodeInfo node : nodes) {
            try {
                node.recycle();
            } catch (IllegalStateException e) {
                // already recycled by its window
            }
        }
    }
}
