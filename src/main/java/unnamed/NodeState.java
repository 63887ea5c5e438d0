package unnamed;

/**
 * What a screen reading knows of one node: its key, its parent's id (-1 for a root), whether it
 * is clickable, whether the description's budget cut it (skipped), and its content key (origin),
 * set once the node is shown.
 */
public final class NodeState {
    public final NodeKey key;
    public final int parentId;
    public final boolean clickable;
    public final boolean skipped;
    public final AttributeOrigin origin;

    public NodeState(NodeKey key, int parentId, boolean clickable, boolean skipped, AttributeOrigin origin) {
        this.key = key;
        this.parentId = parentId;
        this.clickable = clickable;
        this.skipped = skipped;
        this.origin = origin;
    }

    /**
     * A copy with the given values; a set bit of mask keeps the state's own value instead (1 key,
     * 2 parent, 4 clickable, 8 skipped, 16 origin).
     */
    public static NodeState copy(NodeState state, boolean clickable, boolean skipped, AttributeOrigin origin, int mask) {
        return new NodeState(state.key, state.parentId,
                (mask & 4) != 0 ? state.clickable : clickable,
                (mask & 8) != 0 ? state.skipped : skipped,
                (mask & 16) != 0 ? state.origin : origin);
    }
}
