package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** Frees the scanned frame when its scan task completes, whatever the outcome. */
public final class ScanCleanupListener implements CompleteCallback {
    public final AtomicBoolean released;
    public final FlowSource bitmapHolder;
    public final ImageFrame frame;

    public ScanCleanupListener(AtomicBoolean released, FlowSource bitmapHolder, ImageFrame frame) {
        this.released = released;
        this.bitmapHolder = bitmapHolder;
        this.frame = frame;
    }

    @Override
    public final void onComplete(Task task) {
        BarcodeScanController.release(this.released, this.bitmapHolder, this.frame);
    }
}
