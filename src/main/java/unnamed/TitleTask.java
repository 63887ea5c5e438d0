package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * runWithTitle on the main thread: while the capsule is up, the title replaces the running
 * status line (a null title gives it back); the callback learns whether the capsule showed it.
 */
public final class TitleTask implements Runnable {
    public final OverlayController controller;
    public final Function1 callback;
    public final String title;
    public final int kind;

    public TitleTask(OverlayController controller, Function1 callback, String title, int kind) {
        this.controller = controller;
        this.callback = callback;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public final void run() {
        boolean shown = controller.capsule != null && !controller.destroyed;
        if (shown) {
            controller.statusTextOverride = title;
            controller.refreshStatus(true);
        }
        callback.invoke(shown);
    }
}
