package unnamed;

import kotlin.jvm.functions.Function1;

/** postAction on the main thread: the action runs with the controller, unless it was destroyed. */
public final class AnnouncementTask implements Runnable {
    public final OverlayController controller;
    public final Function1 action;
    public final int kind;

    public AnnouncementTask(OverlayController controller, Function1 action, int kind) {
        this.controller = controller;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (!controller.destroyed) {
            action.invoke(controller);
        }
    }
}
