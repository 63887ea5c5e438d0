/*
 * Walks a list of node trees depth-first in pre-order and collects the value of each qualifying
 * node, in visit order. flattenNodes skips wrappers without a tree; collectNode decides for one
 * node and then recurses into its children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public abstract class TreeFlattener {
    public static final ArrayList flattenNodes(List<? extends RawNode> list) {
        list.getClass();
        ArrayList result = new ArrayList();
        for (RawNode wrapper : list) {
            NodeInfoTree tree = wrapper.tree;
            if (tree != null) {
                collectNode(result, tree);
            }
        }
        return result;
    }

    public static final void collectNode(ArrayList arrayList, NodeInfoTree nodeInfoTree) {
        String it = nodeInfoTree.primaryName;
        // A blank primary name counts as absent, so the secondary name can stand in when the node
        // prefers it.
        if (it == null || StringUtils.isBlank(it)) {
            it = null;
        }
        String candidateName = it;
        if (candidateName == null && nodeInfoTree.preferSecondary) {
            candidateName = nodeInfoTree.secondaryName;
        }
        // alwaysAdd takes the node unconditionally; otherwise the node is taken only if checkStop
        // is set and the lookup finds a match.
        if (!nodeInfoTree.alwaysAdd) {
            if (nodeInfoTree.checkStop && StopwordTable.lookup(candidateName, nodeInfoTree.dictionary, nodeInfoTree.variant) != null) {
                arrayList.add(nodeInfoTree.value);
            }
        } else {
            arrayList.add(nodeInfoTree.value);
        }
        // Children are visited whether or not their parent was taken.
        for (Object child : nodeInfoTree.children) {
            collectNode(arrayList, (NodeInfoTree) child);
        }
    }
}
