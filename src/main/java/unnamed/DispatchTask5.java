/*
 * Runnable that delivers one capture event to a capture callback together with its metadata, the
 * event being chosen by a phase number fixed at construction.
 */
package unnamed;

public final class DispatchTask5 implements Runnable {
    public final int mode;
    public final CaptureCallback target;
    public final CaptureMetadata argument;

    /**
     * The phase argument comes last but is stored as mode, and it selects the callback method when
     * run executes.
     */
    public DispatchTask5(CaptureCallback cb, CaptureMetadata metadata, int phase) {
        this.mode = phase;
        this.target = cb;
        this.argument = metadata;
    }

    @Override
    public final void run() {
        // Phase 0 calls onComplete and phase 1 calls onStarted; every other value, negatives
        // included, calls onStop.
        switch (mode) {
            case 0:
                CaptureCallback cb = target;
                CaptureMetadata metadata = argument;

                cb.onComplete(metadata);
                break;
            case 1:
                CaptureCallback cb2 = target;
                CaptureMetadata metadata2 = argument;

                cb2.onStarted(metadata2);
                break;
            default:
                CaptureCallback cb3 = target;
                CaptureMetadata metadata3 = argument;

                cb3.onStop(metadata3);
                break;
        }
    }
}
