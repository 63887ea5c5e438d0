package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Process;

/** Reads of the companion task store's rows. */
public final class ContextKey {
    private ContextKey() {
    }

    /**
     * One map-open revision joined with its task and map request; the target is present only when
     * a package was stored for it.
     */
    public static StoredCompanionMap readCompanionMapRow(Cursor cursor) {
        long revision = FilePickerUtils.readLongOrNull(cursor, "task_rev");
        Long currentRevision = FilePickerUtils.readLongOrNull(cursor, "current_rev");
        Long cancelRequested = FilePickerUtils.readLongOrNull(cursor, "cancel_requested");
        String packageName = FilePickerUtils.readStringOrNull(cursor, "package_name");
        CompanionMapTarget target = null;
        if (packageName != null) {
            Long uid = FilePickerUtils.readLongOrNull(cursor, "package_uid");
            String label = FilePickerUtils.readStringOrNull(cursor, "target_label");
            target = new CompanionMapTarget(uid != null ? (int) uid.longValue() : -1, packageName,
                    FilePickerUtils.readStringOrNull(cursor, "component_name"), label != null ? label : packageName);
        }
        return new StoredCompanionMap(new CompanionMapKey(revision, FilePickerUtils.readStringOrNull(cursor, "task_id")),
                currentRevision != null && currentRevision.longValue() == revision,
                FilePickerUtils.readStringOrNull(cursor, "source_session_id"), FilePickerUtils.readStringOrNull(cursor, "operation"),
                FilePickerUtils.readStringOrNull(cursor, "executor_id"), FilePickerUtils.readStringOrNull(cursor, "state"),
                FilePickerUtils.readStringOrNull(cursor, "wait_reason"), cancelRequested != null && cancelRequested.longValue() == 1L,
                new CompanionMapArgument(FilePickerUtils.readStringOrNull(cursor, "address"), FilePickerUtils.readStringOrNull(cursor, "target_kind"), target));
    }

    /** Whether the user let this app read usage stats (the foreground app, for screen watching). */
    public static boolean hasUsageAccess(Context context) {
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        return appOps != null && appOps.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /** The decompiled form: the defaults mask names no argument the callers leave out. */
    public static Resolution resolve(SkillLink target, FindResult formatted, String screenId, boolean definite, int mask) {
        return resolveTarget(target, formatted, screenId, definite);
    }

    /** The decompiled form: the defaults mask names no argument the callers leave out. */
    public static Resolution resolveTarget(SkillLink target, FindResult formatted, String screenId, boolean definite, int mask) {
        return resolveTarget(target, formatted, screenId, definite);
    }

    /**
     * Resolves a plan selector against the elements of a formatted screen. A numbered element
     * (IdSelector) is found only on the screen it was numbered on (screenId), and comes back with
     * the literal selector that describes it, recordable when that selector finds it alone. A
     * literal selector (SkillNode) matches the elements whose text, description, view id and role
     * equal each non-null field, inside the element its parent selector finds, the index-th of them
     * when an index is given: one match gives FoundElement, several give Candidates, none gives
     * NoMatch when the screen is known to be whole (definite), else an empty incomplete Candidates.
     */
    public static Resolution resolveTarget(SkillLink target, FindResult formatted, String screenId, boolean definite) {
        if (target instanceof IdSelector) {
            IdSelector selector = (IdSelector) target;
            NodeRecord record = screenId != null && screenId.equals(selector.screenId) ? formatted.nodeById(selector.id) : null;
            if (record == null) {
                return NoMatch.INSTANCE;
            }
            SkillNode literal = new SkillNode(record.contentDescription.isEmpty() ? null : record.contentDescription, null, record.text, record.resourceId, null, null);
            Resolution again = resolveTarget(literal, formatted, screenId, definite);
            boolean recordable = again instanceof FoundElement && ((FoundElement) again).element == record;
            return new FoundElement(record, literal, recordable);
        }
        if (!(target instanceof SkillNode)) {
            return NoMatch.INSTANCE;
        }
        SkillNode node = (SkillNode) target;
        FoundElement within = null;
        if (node.parent != null) {
            Resolution parent = resolveTarget(node.parent, formatted, screenId, definite);
            if (parent instanceof Candidates) {
                return new Candidates(((Candidates) parent).candidates, true);
            }
            if (!(parent instanceof FoundElement)) {
                return parent;
            }
            within = (FoundElement) parent;
        }
        java.util.ArrayList matches = new java.util.ArrayList();
        for (Object element : formatted.elements) {
            NodeRecord record = (NodeRecord) element;
            if (matchesField(node.text, record.contentDescription, record.tooltip)
                    && matchesField(node.desc, record.contentDescription, record.tooltip)
                    && matchesField(node.viewId, record.text, record.viewIdResourceName)
                    && matchesField(node.role, record.resourceId, null)
                    && (within == null || descendsFrom(formatted, record, within.element))) {
                matches.add(record);
            }
        }
        if (node.index != null) {
            int index = node.index.intValue();
            Object picked = index >= 0 && index < matches.size() ? matches.get(index) : null;
            matches.clear();
            if (picked != null) {
                matches.add(picked);
            }
        }
        if (matches.size() == 1) {
            return new FoundElement((NodeRecord) matches.get(0), node, within == null || within.recordable);
        }
        if (matches.isEmpty()) {
            return definite ? NoMatch.INSTANCE : new Candidates(new java.util.ArrayList(), true);
        }
        java.util.ArrayList candidates = new java.util.ArrayList(matches.size());
        for (Object match : matches) {
            NodeRecord record = (NodeRecord) match;
            candidates.add(new Candidate(record.nodeId, record.contentDescription, record.resourceId, null));
        }
        return new Candidates(candidates, false);
    }

    /** A null expectation matches anything; otherwise it must equal one of the two values. */
    private static boolean matchesField(String expected, String value, String other) {
        return expected == null || expected.equals(value) || expected.equals(other);
    }

    /** Whether ancestor encloses record, following the parent ids (maxRange, else minRange) upward. */
    private static boolean descendsFrom(FindResult formatted, NodeRecord record, NodeRecord ancestor) {
        Integer parentId = record.maxRange != null ? record.maxRange : record.minRange;
        // Each step climbs one level, so no chain is longer than the number of elements.
        for (int steps = formatted.elements.size(); parentId != null && steps > 0; steps--) {
            if (parentId.intValue() == ancestor.nodeId) {
                return true;
            }
            NodeRecord parent = formatted.nodeById(parentId.intValue());
            parentId = parent == null ? null : parent.maxRange != null ? parent.maxRange : parent.minRange;
        }
        return false;
    }
}
