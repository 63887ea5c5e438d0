/*
 * Node of a lock-free doubly linked list whose links change only through atomic field updaters.
 * The next link may hold the CLOSED marker, which getNext reports as null. remove() skips over
 * removed neighbours on both sides and splices the nearest live ones together, retrying until
 * neither end of the splice is found removed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LockFreeNode {
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_next$volatile");
    public static final AtomicReferenceFieldUpdater PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeNode.class, Object.class, "_prev$volatile");
    private volatile Object _next$volatile;
    private volatile Object _prev$volatile;

    public LockFreeNode(LockFreeHead lockFreeHead) {
        // Only prev is set, so next stays null and remove() does nothing until the node is linked.
        this._prev$volatile = lockFreeHead;
    }

    public final LockFreeNode getNext() {
        Object obj = NEXT_UPDATER.get(this);
        return obj == RemovedMarker.CLOSED ? null : (LockFreeNode) obj;
    }

    public abstract boolean isRemoved();

    public final void clearPrev() {
        PREV_UPDATER.set(this, null);
    }

    public final void remove() {
        // A node with no successor, because it is unlinked or its next is CLOSED, is left
        // untouched.
        if (getNext() == null) {
            return;
        }
        while (true) {
            // Nearest live node on the left.
            LockFreeNode prev = (LockFreeNode) PREV_UPDATER.get(this);
            while (prev != null && prev.isRemoved()) {
                prev = (LockFreeNode) PREV_UPDATER.get(prev);
            }
            // Nearest live node on the right, or the tail.
            LockFreeNode next = getNext();
            while (next.isRemoved()) {
                LockFreeNode nextNext = next.getNext();
                if (nextNext == null) {
                    // The last node becomes the right end even if it is removed, so the walk stops
                    // at the tail.
                    break;
                }
                next = nextNext;
            }
            while (true) {
                Object oldPrev = PREV_UPDATER.get(next);
                // A null prev on the right node is kept null and not overwritten with a live
                // predecessor.
                LockFreeNode newPrev = oldPrev == null ? null : prev;
                // Loops only when another thread changed that prev between the read and the swap.
                if (PREV_UPDATER.compareAndSet(next, oldPrev, newPrev)) {
                    break;
                }
            }
            if (prev != null) {
                NEXT_UPDATER.set(prev, next);
            }
            // The splice is retried if either end became removed in the meantime, since it may
            // have linked to a dead node.
            if (!(next.isRemoved() && next.getNext() != null)) {
                if (!(prev != null && prev.isRemoved())) {
                    return;
                }
            }
        }
    }
}
