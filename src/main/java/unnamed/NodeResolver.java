package unnamed;

import java.util.Map;

public abstract class NodeResolver {

    /**
     * Merges registry nodes for the given ids. With a null node, one id returns the registry value
     * directly and several ids merge into a fresh node, while null or empty ids return null. With
     * a non-null node, each id's value is merged into it and the same node is returned.
     */
    public static ResolvableNode resolveNodes(ResolvableNode node, String[] nodeIds, Map nodeRegistry) {
        if (node == null) {
            if (nodeIds == null) return null;
            if (nodeIds.length == 1) {
                // A single id returns the registry's stored node itself, not a copy, or null when
                // the id is absent.
                return (ResolvableNode) nodeRegistry.get(nodeIds[0]);
            }
            if (nodeIds.length > 1) {
                node = new ResolvableNode();
                int n = nodeIds.length;
                for (int i = 0; i < n; i++) {
                    node.merge((ResolvableNode) nodeRegistry.get(nodeIds[i]));
                }
            }
        } else {
            if (nodeIds != null && nodeIds.length == 1) {
                node.merge((ResolvableNode) nodeRegistry.get(nodeIds[0]));
            } else if (nodeIds != null && nodeIds.length > 1) {
                int n = nodeIds.length;
                for (int i = 0; i < n; i++) {
                    node.merge((ResolvableNode) nodeRegistry.get(nodeIds[i]));
                }
            }
        }
        return node;
    }
}
