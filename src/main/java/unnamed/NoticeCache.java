package unnamed;

import java.util.LinkedHashMap;
import java.util.List;

public final class NoticeCache {
    public final LinkedHashMap cache;

    public NoticeCache(int mode) {
        switch (mode) {
            case 1:
                // Access-ordered map.
                this.cache = new LinkedHashMap(0, 0.75F, true);
                break;
            case 2:
                this.cache = new LinkedHashMap();
                break;
            case 3:
                this.cache = new LinkedHashMap();
                break;
            case 4:
                this.cache = new LinkedHashMap();
                break;
            default:
                this.cache = new LinkedHashMap();
                break;
        }
    }

    public void addIfAbsent(NoticeEntry entry) {
        long[] ids = entry.ids;
        if (ids.length > 0) {
            LinkedHashMap linkedHashMap = this.cache;
            Long l = ids[0];
            if (linkedHashMap.containsKey(l)) {
                return;
            }
            linkedHashMap.put(entry.ids[0], entry);
        }
    }

    public void record(SkillLink skill, RuntimeFrame runtimeFrame, boolean authoritative) {
        FindResult findResult = runtimeFrame.formatted;
        boolean complete = runtimeFrame.complete;
        Origin origin = Matchers.originFor(skill, runtimeFrame);
        boolean replace = authoritative && complete && findResult.count == 0 && !runtimeFrame.snapshot.hidden;
        List empty = CollectionUtils.EMPTY;
        LinkedHashMap linkedHashMap = this.cache;
        if (origin != null) {
            List list;
            if (replace) {
                list = ListFactory.singletonList(origin);
            } else {
                List existing = (List) linkedHashMap.get(skill);
                list = CollectionUtils.toList(CollectionUtils.distinct(CollectionUtils.concat(ListFactory.singletonList(origin), existing != null ? existing : empty)));
            }
            linkedHashMap.put(skill, list);
            return;
        }
        if (replace && Equality.equal(ContextKey.resolveTarget(skill, findResult, null, complete && runtimeFrame.targetComplete && findResult.count == 0, 12), NoMatch.INSTANCE)) {
            linkedHashMap.put(skill, empty);
        }
    }
}
