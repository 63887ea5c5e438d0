package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Collects the node table of one screen reading: a state per node id (ids in registration
 * order), and which node each spoken number stands for.
 */
public final class ResultBuilder {
    public final ArrayList states = new ArrayList();
    public final HashMap indexMap = new HashMap();

    /** Registers a node and returns its id. */
    public final int addNode(NodeKey key, int parentId, boolean clickable) {
        states.add(new NodeState(key, parentId, clickable, false, null));
        return states.size() - 1;
    }

    /** Marks a node the description's budget cut. */
    public final void markSkipped(int id) {
        NodeState state = (NodeState) states.get(id);
        states.set(id, new NodeState(state.key, state.parentId, state.clickable, true, state.origin));
    }

    /**
     * The table as screen attributes: each node under its key, its state as the value and its
     * content key as the origin. Of nodes with equal keys the first registered is kept.
     */
    public final ScreenMeta build() {
        LinkedHashMap attributes = new LinkedHashMap();
        for (Object o : states) {
            NodeState state = (NodeState) o;
            AttributeKey key = new AttributeKey(state.key.toString());
            if (!attributes.containsKey(key)) {
                attributes.put(key, new AttributeValue(state, state.origin));
            }
        }
        return new ScreenMeta(attributes);
    }
}
