package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class NavTreeCollector {
    public static final Map navLabels = MapUtils.mapOf(new ObjectPair("nav_notebook", "files"), new ObjectPair("nav_todo", "todo"), new ObjectPair("nav_quicknote", "quicknote"), new ObjectPair("nav_more", "more"));
    public static final LinkedHashSet navViewIds;

    public static List boundsToList(IntRect intRect) {
        return ListFactory.listOf(new Integer[]{intRect.left, intRect.top, intRect.right, intRect.bottom});
    }

    /**
     * Walks the node tree and adds one map per known navigation view; stops collecting once 32 entries
     * exist or a node has more than 32 actions.
     */
    public static final void collectNodes(BooleanHolder booleanHolder, ArrayList arrayList, LambdaDispatcher lambdaDispatcher, Map map, NodeSource nodeInfoTree, Integer num, boolean z) {
        if (!booleanHolder.value) {
            return;
        }
        String str = null;
        Iterator it = navViewIds.iterator();
        while (it.hasNext()) {
            String next = (String) it.next();
            if (Equality.areEqual(nodeInfoTree.resourceId, "org.example.notes:id/" + next)) {
                str = next;
                break;
            }
        }

        Integer numR;
        if (str != null) {
            if (arrayList.size() == 32) {
                booleanHolder.value = false;
                return;
            }
            List actions = (List) lambdaDispatcher.invoke(nodeInfoTree);
            if (actions == null || actions.size() > 32) {
                booleanHolder.value = false;
                return;
            }
            numR = arrayList.size() + 1;
            Boolean descriptionMatches;
            if (navLabels.get(str) != null) {
                String label = (String) map.get(str);
                descriptionMatches = label != null && !StringUtils.isBlank(label) && Equality.areEqual(nodeInfoTree.primaryText, label);
            } else {
                descriptionMatches = null;
            }
            ObjectPair[] pairArr = new ObjectPair[]{new ObjectPair("localId", numR), new ObjectPair("idKey", str), new ObjectPair("bounds", boundsToList(nodeInfoTree.bounds)), new ObjectPair("parentLocalId", num), new ObjectPair("withinNavigationBar", Boolean.valueOf(z)), new ObjectPair("selected", nodeInfoTree.checked), new ObjectPair("enabled", nodeInfoTree.enabled), new ObjectPair("password", nodeInfoTree.password), new ObjectPair("editable", nodeInfoTree.input), new ObjectPair("clickable", nodeInfoTree.pressable), new ObjectPair("longClickable", nodeInfoTree.toggleable), new ObjectPair("rawChildCount", nodeInfoTree.childCount), new ObjectPair("actions", CollectionUtils.toList(actions)), new ObjectPair("labelResourceKey", navLabels.get(str)), new ObjectPair("descriptionMatchesResource", descriptionMatches)};
            arrayList.add(MapUtils.mapOf(pairArr));
        } else {
            numR = num;
        }
        Iterator it3 = nodeInfoTree.children.iterator();
        while (it3.hasNext()) {
            collectNodes(booleanHolder, arrayList, lambdaDispatcher, map, (NodeSource) it3.next(), numR, z || Equality.areEqual(str, "bottom_navigation_bar"));
        }
    }

    static {
        Set keySet = navLabels.keySet();
        navViewIds = (LinkedHashSet) CollectionsKt.union(ArrayOps.asList(new String[]{"bottom_navigation_bar", "main__view_pager_container"}), keySet);
    }
}
