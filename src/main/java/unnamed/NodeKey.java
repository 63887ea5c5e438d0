package unnamed;

/**
 * Where a node of a screen reading sits: its window (id and title), its bounds, its class and its
 * resource id. Two readings' nodes with equal keys are taken for the same node.
 */
public final class NodeKey {
    public final int windowId;
    public final IntRect bounds;
    public final String windowTitle;
    public final String className;
    public final String resourceId;

    public NodeKey(int windowId, IntRect bounds, String windowTitle, String className, String resourceId) {
        this.windowId = windowId;
        this.bounds = bounds;
        this.windowTitle = windowTitle;
        this.className = className;
        this.resourceId = resourceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NodeKey)) {
            return false;
        }
        NodeKey that = (NodeKey) other;
        return windowId == that.windowId && Equality.areEqual(bounds, that.bounds) && Equality.areEqual(windowTitle, that.windowTitle)
                && Equality.areEqual(className, that.className) && Equality.areEqual(resourceId, that.resourceId);
    }

    @Override
    public int hashCode() {
        int result = Integer.hashCode(windowId) * 31 + (bounds == null ? 0 : bounds.hashCode());
        result = result * 31 + (windowTitle == null ? 0 : windowTitle.hashCode());
        result = result * 31 + (className == null ? 0 : className.hashCode());
        return result * 31 + (resourceId == null ? 0 : resourceId.hashCode());
    }

    @Override
    public String toString() {
        return windowId + "|" + bounds + "|" + LayoutNode.encodeLength(windowTitle) + "|" + LayoutNode.encodeLength(className) + "|" + LayoutNode.encodeLength(resourceId);
    }
}
