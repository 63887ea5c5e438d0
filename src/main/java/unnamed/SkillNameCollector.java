/*
 * Filters a list of WindowEntry items against a MatchSpec and returns the set of their package
 * names, or null when no entry is kept or any kept entry has a null or blank name. With a
 * selectedId, only entries with that id are kept. Without one, an entry is dropped only when its
 * type is 4, its packageName equals str and its id is in excludedIds.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class SkillNameCollector {
    public static Set collectSkillNames(List list, MatchSpec spec, String str) {
        Integer selectedId = spec.selectedId;
        ArrayList arrayList2 = new ArrayList();
        Iterator it = list.iterator();

        while (it.hasNext()) {
            Object obj = it.next();
            WindowEntry match = (WindowEntry) obj;
            boolean excluded;

            if (selectedId != null) {
                excluded = match.id != selectedId.intValue();
            } else {
                excluded = match.type == 4 && Objects2.areEqual(match.packageName, str) && spec.excludedIds.contains(Integer.valueOf(match.id));
            }

            if (!excluded) {
                arrayList2.add(obj);
            }
        }

        if (arrayList2.isEmpty()) {
            return null;
        }

        // Every remaining entry must carry a non-blank name.
        for (int i = 0; i < arrayList2.size(); i++) {
            String skill = ((WindowEntry) arrayList2.get(i)).packageName;
            if (skill == null || StringUtils.isBlank(skill)) {
                return null;
            }
        }

        // The null check cannot fail after the loop above; entries that share a package name
        // collapse into one element of the set.
        ArrayList arrayList3 = new ArrayList();
        for (int i = 0; i < arrayList2.size(); i++) {
            String skill = ((WindowEntry) arrayList2.get(i)).packageName;
            if (skill != null) {
                arrayList3.add(skill);
            }
        }
        return CollectionUtils.toSet(arrayList3);
    }
}
