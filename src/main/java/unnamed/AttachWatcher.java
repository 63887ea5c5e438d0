package unnamed;

import android.view.View;

/**
 * Kind 1: an overlay window the system took away (detached without the slot closing it) frees
 * its slot, so the next pass can attach it again.
 */
public final class AttachWatcher implements View.OnAttachStateChangeListener {
    public final TaskRevisionRef slot;
    public final View view;
    public final int kind;

    public AttachWatcher(TaskRevisionRef slot, View view, int kind) {
        this.slot = slot;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        SlotEntry entry = (SlotEntry) PetOverlayController.windowSlots.entries.get(slot.owner);
        if (entry != null && entry.slot == slot && entry.live) {
            entry.live = false;
            PetOverlayController.scheduleSweep();
            PetOverlayController.mainHandler.post(PetOverlayController.refreshTask);
        }
    }
}
