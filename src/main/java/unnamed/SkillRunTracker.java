/*
 * Tracks pending skill runs keyed by LifecycleRun, together with the document cursors gathered for
 * each, and offers static predicates for matching recorded steps and UI node chains. addEntries
 * attaches (document, fingerprint) pairs to a run and creates the run on demand, up to a cap of
 * 256. takeResult claims a run once, waits on its future and then drops it. Both methods take a
 * generation value that must equal the tracker's current one.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class SkillRunTracker {
    public final ActionRecorder host;
    public final LinkedHashMap pendingRuns;
    public final LinkedHashMap skillResults;
    /**
     * Passed-in generations are checked against this value, and any mismatch ends in
     * Preconditions.fail.
     */
    public long generation;

    public SkillRunTracker(ActionRecorder actionRecorder) {
        this.host = actionRecorder;
        this.pendingRuns = new LinkedHashMap();
        this.skillResults = new LinkedHashMap();
    }

    /**
     * Keeps the entries whose half-open range [span.start, end) contains i. With start 2 and end
     * 5, i = 2, 3 and 4 match but 5 does not.
     */
    public static final ArrayList filterCovering(PendingRun pendingRun, int i) {
        ArrayList list = pendingRun.entries;
        ArrayList arrayList = new ArrayList();
        for (Object next : list) {
            RangeEntry rangeEntry = (RangeEntry) next;
            if (i >= rangeEntry.span.start && i < rangeEntry.end) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    /**
     * A step qualifies only if it lies at or after the cursor's position, is not an OPEN_APP
     * action, returned RETURNED_OK and targets a package listed in the cursor document's apps.
     */
    public static final boolean isReusable(ReadCursor readCursor, int i, Step step) {
        return i >= readCursor.cursor && step.action != EventKind.OPEN_APP && step.receipt == ResultCode.RETURNED_OK && CollectionUtils.contains(readCursor.document.apps, step.packageName);
    }

    // True when the node has no index, carries at least one non-blank text field,
    // and every parent node up the chain does the same.
    public static boolean isEmptyChain(SkillNode skillNode) {
        if (skillNode.index == null) {
            if ((skillNode.role == null || StringUtils.isBlank(skillNode.role))
                    && (skillNode.text == null || StringUtils.isBlank(skillNode.text))
                    && (skillNode.desc == null || StringUtils.isBlank(skillNode.desc))) {
                return false;
            }
            SkillLink skillLink2 = skillNode.parent;
            boolean z;
            // A chain that ends with no parent passes. A parent link that is not a SkillNode makes
            // the whole chain fail.
            if (skillLink2 == null) {
                z = true;
            } else if (skillLink2 instanceof SkillNode) {
                z = isEmptyChain((SkillNode) skillLink2);
            } else {
                z = false;
            }
            if (z) {
                return true;
            }
        }
        return false;
    }

    /**
     * The comparison runs one way: a null field on the first node acts as a wildcard, and fields
     * set only on the second node are ignored. If the first node has a parent, it must be a
     * SkillNode, and the second node's parent must be a SkillNode that matches recursively. If the
     * first node has no parent, the second node's parent is not checked. For example, a first role
     * of null and a second role of "x" still match on role.
     */
    public static boolean isSameChain(SkillNode skillNode, SkillNode skillNode2) {
        boolean z = true;
        if (!(skillNode.role == null || skillNode.role.equals(skillNode2.role))) {
            return false;
        }
        if (!(skillNode.text == null || skillNode.text.equals(skillNode2.text))) {
            return false;
        }
        if (!(skillNode.desc == null || skillNode.desc.equals(skillNode2.desc))) {
            return false;
        }
        if (!(skillNode.viewId == null || skillNode.viewId.equals(skillNode2.viewId))) {
            return false;
        }
        if (skillNode.parent != null) {
            if (!(skillNode.parent instanceof SkillNode)) {
                return false;
            }
            SkillLink skillLink = skillNode2.parent;
            SkillNode otherParent = skillLink instanceof SkillNode ? (SkillNode) skillLink : null;
            if (otherParent == null) {
                z = false;
            } else {
                z = isSameChain((SkillNode) skillNode.parent, otherParent);
            }
            if (!z) {
                return false;
            }
        }
        return true;
    }

    // Both nodes must be unindexed, share the same non-blank key, agree on their set fields,
    // and have matching parent chains.
    public static boolean isMatchingChain(SkillNode skillNode, SkillNode skillNode2) {
        String key = skillNode.viewId;
        if (skillNode.index == null && skillNode2.index == null && key != null && !StringUtils.isBlank(key)
                && key.equals(skillNode2.viewId)
                && (skillNode.role != null && !StringUtils.isBlank(skillNode.role)
                        || skillNode.text != null && !StringUtils.isBlank(skillNode.text))
                && (skillNode.role == null || skillNode.role.equals(skillNode2.role))
                && (skillNode.text == null || skillNode.text.equals(skillNode2.text))) {
            if (skillNode.desc == null || skillNode.desc.equals(skillNode2.desc)) {
                // Both parents must be SkillNodes, so a node with no SkillNode parent never
                // matches.
                SkillLink skillLink = skillNode.parent;
                SkillNode parent = skillLink instanceof SkillNode ? (SkillNode) skillLink : null;
                if (parent != null) {
                    SkillLink skillLink2 = skillNode2.parent;
                    SkillNode otherParent = skillLink2 instanceof SkillNode ? (SkillNode) skillLink2 : null;
                    if (otherParent != null && isEmptyChain(parent) && isEmptyChain(otherParent)
                            && isSameChain(parent, otherParent)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Under the lock, the first caller for a run marks it taken, so any later caller gets null. A
     * run with no requestId has its future completed with null at once. The wait on future.get()
     * happens outside the lock, so other threads can still complete the future. The finally block
     * removes the entry only if it still maps to this same PendingRun.
     */
    public final SessionState5 takeResult(LifecycleRun lifecycleRun, long j) {
        try {
            PendingRun pendingRun;
            synchronized (this) {
                if (this.generation != j) {
                    Preconditions.fail();
                    throw null;
                }
                pendingRun = (PendingRun) this.pendingRuns.get(lifecycleRun);
                if (pendingRun == null) {
                    return null;
                }
                if (pendingRun.taken) {
                    return null;
                }
                pendingRun.taken = true;
                if (pendingRun.requestId == null) {
                    pendingRun.future.complete(null);
                }
            }
            try {
                return (SessionState5) pendingRun.future.get();
            } finally {
                synchronized (this) {
                    this.pendingRuns.remove(lifecycleRun, pendingRun);
                }
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public final synchronized long getGeneration() {
        return this.generation;
    }

    public final void addEntries(LifecycleRun lifecycleRun, ArrayList arrayList, long j) {
        long j2 = this.generation;
        Integer num = null;
        if (j2 != j) {
            Preconditions.fail();
            throw null;
        } else if (!arrayList.isEmpty()) {
            PendingRun orCreateRun = getOrCreateRun(lifecycleRun);
            if (orCreateRun == null) {
                return;
            }
            ArrayList<ReadCursor> list = orCreateRun.cursors;
            // A run that is already taken, or whose future is done, accepts no new cursors.
            if (!(orCreateRun.taken || orCreateRun.future.isDone())) {
                int i = 0;
                // New cursors start at the number of steps in the host's snapshot for the run's
                // request. They start at 0 when there is no request or no snapshot.
                if (orCreateRun.requestId != null) {
                    TaskOwner requestId = orCreateRun.requestId;
                    Snapshot snapshotFor = this.host.snapshotFor(requestId);
                    if (snapshotFor != null) {
                        num = Integer.valueOf(snapshotFor.steps.size());
                    }
                    if (num != null) {
                        i = num.intValue();
                    }
                }
                outer:
                for (Object next : arrayList) {
                    Pair2 pair2 = (Pair2) next;
                    PhoneSkillDocument phoneSkillDocument = (PhoneSkillDocument) pair2.first;
                    String str = (String) pair2.second;
                    // A pair whose document and fingerprint already appear on a cursor is skipped.
                    // This includes cursors added earlier in this same loop, so two identical
                    // pairs yield one cursor.
                    if (list == null || !list.isEmpty()) {
                        for (ReadCursor readCursor : list) {
                            if (Equality.areEqual(readCursor.document, phoneSkillDocument) && Equality.areEqual(readCursor.fingerprint, str)) {
                                continue outer;
                            }
                        }
                    }
                    list.add(new ReadCursor(phoneSkillDocument, i, str));
                }
            }
        }
    }

    public final PendingRun getOrCreateRun(LifecycleRun lifecycleRun) {
        PendingRun pendingRun = (PendingRun) this.pendingRuns.get(lifecycleRun);
        if (pendingRun != null) {
            return pendingRun;
        }
        // Unresolved runs are capped at 256. Past that, the condition is logged and null is
        // returned, and addEntries then drops its entries.
        if (this.pendingRuns.size() >= 256) {
            Logger2.log("invalid", "Too many unresolved skill runs.");
            return null;
        }
        PendingRun pendingRun2 = new PendingRun();
        this.pendingRuns.put(lifecycleRun, pendingRun2);
        return pendingRun2;
    }

    // Rethrows checked exceptions from the future without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
