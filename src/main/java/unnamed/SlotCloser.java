package unnamed;

import android.view.View;

/** Kind 12: closes a slot's window: the attach watcher goes, then the window (see OverlayHandle). */
public final class SlotCloser implements Runnable {
    public final OverlayHandle handle;
    public final View view;
    public final View.OnAttachStateChangeListener watcher;
    public final TaskRevisionRef slot;
    public final int kind;

    public SlotCloser(OverlayHandle handle, View view, View.OnAttachStateChangeListener watcher, TaskRevisionRef slot, int kind) {
        this.handle = handle;
        this.view = view;
        this.watcher = watcher;
        this.slot = slot;
        this.kind = kind;
    }

    @Override
    public final void run() {
        view.removeOnAttachStateChangeListener(watcher);
        if (PetOverlayController.viewSlots.get(view) == slot) {
            PetOverlayController.viewSlots.remove(view);
        }
        try {
            handle.close();
        } catch (RuntimeException alreadyGone) {
            // The window manager dropped the window already (for example with its display).
        }
    }
}
