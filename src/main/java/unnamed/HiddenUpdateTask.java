package unnamed;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.internal.Ref;

/** setHiddenAndCollect off the main thread: applies the hide request, collects the window ids when asked, and releases the waiter. */
public final class HiddenUpdateTask implements Runnable {
    public final Ref.BooleanRef changed;
    public final OverlayController controller;
    public final boolean hide;
    public final boolean collectIds;
    public final Ref.ObjectRef ids;
    public final CountDownLatch latch;

    public HiddenUpdateTask(Ref.BooleanRef changed, OverlayController controller, boolean hide, boolean collectIds,
            Ref.ObjectRef ids, CountDownLatch latch) {
        this.changed = changed;
        this.controller = controller;
        this.hide = hide;
        this.collectIds = collectIds;
        this.ids = ids;
        this.latch = latch;
    }

    @Override
    public final void run() {
        try {
            changed.element = controller.toggleHidden(hide);
            if (collectIds) {
                ids.element = controller.overlayWindowIds();
            }
        } finally {
            latch.countDown();
        }
    }
}
