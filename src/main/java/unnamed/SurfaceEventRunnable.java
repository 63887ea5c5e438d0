/*
 * When run, hands one fixed event about a Surface to a consumer: kind 0 sends a SurfaceResult with
 * code 2, kind 1 sends code 3, and any other kind sends code 4, each carrying the same surface.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceEventRunnable implements Runnable {
    public final int kind;
    public final SurfaceConsumer consumer;
    public final Surface surface;

    /**
     * kind is read only in run, where it selects the result code.
     */
    public SurfaceEventRunnable(SurfaceConsumer consumer, Surface surface, int kind) {
        this.kind = kind;
        this.consumer = consumer;
        this.surface = surface;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Surface surface = this.surface;
        SurfaceConsumer consumer = this.consumer;
        switch (i) {
            case 0:
                consumer.accept(new SurfaceResult(2, surface));
                return;
            case 1:
                consumer.accept(new SurfaceResult(3, surface));
                return;
            default:
                consumer.accept(new SurfaceResult(4, surface));
                return;
        }
    }
}
