/*
 * Reacts to an image being closed. Kind 0 schedules work on a capture processor reached through a
 * weak session reference. Every other kind counts the image off a SafeCloseReader and passes the
 * event on.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class ReleaseAction implements ImageCloseListener {
    public final int kind;
    public final Object target;

    public ReleaseAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onImageClose(ImageHandle image) throws Exception {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                {
                    // If the processor has been garbage collected, the close is ignored.
                    CaptureProcessor processor = (CaptureProcessor) ((WeakReference) ((SessionRef) target).sessionRef).get();
                    if (processor != null) {
                        processor.executor.execute(new ProcessorTask(1, processor));
                    }
                    return;
                }
            default:
                {
                    SafeCloseReader reader = (SafeCloseReader) target;
                    ImageCloseListener listener;
                    synchronized (reader.lock) {
                        // The decrement and the closing check share the lock, so only the release
                        // that brings the count to 0 closes the reader.
                        int remaining = --reader.openImages;
                        // The reader is closed once the last open image is released.
                        if (reader.closing && remaining == 0) {
                            reader.close();
                        }
                        listener = reader.imageCloseListener;
                    }
                    // The listener is read under the lock but called outside it, so its code never
                    // runs while the lock is held.
                    if (listener != null) {
                        listener.onImageClose(image);
                    }
                    return;
                }
        }
    }
}
