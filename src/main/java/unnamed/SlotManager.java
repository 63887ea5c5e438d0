package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Hands out the overlay's window slots, one per kind (pet, target, bubble, ask, menu), bound to
 * one window context. A slot's token carries the context generation and a serial; it stays valid
 * while its entry is live under the same context generation. Closing a slot removes its window.
 */
public final class SlotManager {
    public Context context;
    public long generation;
    public long serial;
    public final LinkedHashMap entries = new LinkedHashMap();
    public final String secret = java.util.UUID.randomUUID().toString();
    /** The last failure of a window's closer, for the debug probe; null while none failed. */
    public String lastRemovalFailure;

    /** A new slot of the kind, replacing (and closing) the kind's previous one; null without a context. */
    public final TaskRevisionRef acquire(BubbleKind kind) {
        if (context == null) {
            return null;
        }
        SlotEntry previous = (SlotEntry) entries.get(kind);
        if (previous != null) {
            previous.live = false;
            release(previous);
        }
        serial += 1L;
        TaskRevisionRef slot = new TaskRevisionRef(generation, serial, kind);
        entries.put(kind, new SlotEntry(slot));
        return slot;
    }

    public final boolean isValid(TaskRevisionRef slot) {
        if (slot == null || context == null || slot.taskId != generation) {
            return false;
        }
        SlotEntry entry = (SlotEntry) entries.get(slot.owner);
        return entry != null && entry.slot == slot && entry.live;
    }

    /**
     * Opens the slot's window: its closer is stored first, then the window is added. False when
     * the slot is no longer valid.
     */
    public final boolean open(TaskRevisionRef slot, Runnable closer, Runnable add) {
        if (!isValid(slot)) {
            return false;
        }
        ((SlotEntry) entries.get(slot.owner)).target = closer;
        add.run();
        return true;
    }

    /** Drops the entry (if it is still the kind's) and closes its window. */
    public final void release(SlotEntry entry) {
        if (entries.get(entry.slot.owner) == entry) {
            entries.remove(entry.slot.owner);
        }
        Runnable closer = entry.target;
        entry.target = null;
        if (closer != null) {
            try {
                closer.run();
            } catch (RuntimeException e) {
                lastRemovalFailure = e.toString();
                throw e;
            }
        }
    }

    /** Entries that are no longer live but whose windows have not been closed yet. */
    public final int pendingRemovals() {
        int pending = 0;
        for (Object item : entries.values()) {
            if (!((SlotEntry) item).live) {
                pending++;
            }
        }
        return pending;
    }

    /** Closes every entry that is no longer live. */
    public final void cleanup() {
        for (Object item : new ArrayList(entries.values())) {
            SlotEntry entry = (SlotEntry) item;
            if (!entry.live) {
                release(entry);
            }
        }
    }

    public final int count() {
        return entries.size();
    }

    /**
     * Names the current window generation for activities the pet opens (EntryActivity checks it);
     * null without a context. It carries a secret of this process, so another app cannot make
     * one up.
     */
    public final String ownerToken() {
        return context != null ? secret + ":" + generation : null;
    }
}
