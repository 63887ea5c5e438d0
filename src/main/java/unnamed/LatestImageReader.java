/*
 * Feeds an analyzer only the newest camera frames, and acquireImage takes the latest image from
 * the reader. Under lock, enqueueImage either starts analysis on an incoming frame or parks it.
 * With no frame pending, the incoming frame becomes the PendingFrame passed to analyze, with a
 * completion listener attached. While a frame is pending, a newer frame replaces the single
 * cachedFrame and the older cached frame is closed. clearImage closes and drops that cached frame.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class LatestImageReader extends ImageAnalyzerBase {
    public CameraFrame cachedFrame;
    public PendingFrame pendingFrame;
    public final Object lock = new Object();
    public final Executor executor;

    public LatestImageReader(Executor executor) {
        this.executor = executor;
    }

    @Override
    public final CameraFrame acquireImage(ImageReaderProxy imageReaderProxy) {
        return imageReaderProxy.acquireLatestImage();
    }

    @Override
    public final void clearImage() {
        try {
            synchronized (lock) {
                AutoCloseable cameraFrame = this.cachedFrame;
                if (cameraFrame != null) {
                    cameraFrame.close();
                    this.cachedFrame = null;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void enqueueImage(CameraFrame cameraFrame) {
        try {
            synchronized (lock) {
                // When the analyzer is not attached, the frame is closed immediately instead of
                // being queued.
                if (!attached) {
                    cameraFrame.close();
                    return;
                }
                PendingFrame current = this.pendingFrame;
                if (current != null) {
                    // The timestamp is compared with the pending frame, not the cached one. With a
                    // pending frame at 100, a frame at 100 is closed and a frame at 101 replaces
                    // whatever is cached.
                    if (cameraFrame.frameInfo().getTimestamp() <= current.frame.frameInfo().getTimestamp()) {
                        cameraFrame.close();
                        return;
                    }
                    AutoCloseable autoCloseable = this.cachedFrame;
                    if (autoCloseable != null) {
                        autoCloseable.close();
                    }
                    this.cachedFrame = cameraFrame;
                    return;
                }
                PendingFrame created = new PendingFrame(cameraFrame, this);
                this.pendingFrame = created;
                ListenableResult result = analyze(created);
                result.addListener(new CallbackRunner(result, new PlayerCompletionListener(0, created), 0), CameraExecutors.direct());
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
