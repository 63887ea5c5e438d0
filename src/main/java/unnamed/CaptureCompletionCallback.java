/*
 * Completes the waiters queued in a CaptureQueueOwner as the camera reports results. Each callback
 * reads a frame number from the metadata's USE_CASE_CAMERA_STATE tag. Holding the owner's lock, it
 * then pops every entry from the front of the queue whose frameNumber is at or below that number.
 * On success each popped signal completes normally, on failure exceptionally, and pendingCount
 * drops once per removed entry.
 */
package unnamed;

import java.util.NoSuchElementException;

import kotlin.Unit;

public final class CaptureCompletionCallback implements CaptureCallback {
    public final CaptureQueueOwner owner;

    public CaptureCompletionCallback(CaptureQueueOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onCaptureCompleted(CaptureMetadata metadata, long j, CaptureContext captureContext) {
        Integer value;
        // The unlocked pendingCount read skips the lock when nothing waits, and a missing tag
        // leaves the queue untouched. Example: with queued frames 3, 5 and 8 and a tag of 5,
        // frames 3 and 5 are completed and removed and 8 stays. The loop stops at the first larger
        // frame number, so entries behind it stay even if their numbers are smaller.
        if (this.owner.pendingCount.value != 0 && (value = (Integer) metadata.get(CameraTagKeys.USE_CASE_CAMERA_STATE)) != null) {
            CaptureQueueOwner owner2 = this.owner;
            int intValue = value.intValue();
            synchronized (owner2.lock) {
                AbstractList queue = owner2.queue;
                while (!queue.isEmpty() && ((FrameEntry) queue.first()).frameNumber <= intValue) {
                    ((FrameEntry) queue.first()).signal.complete(Unit.INSTANCE);
                    if (!queue.isEmpty()) {
                        queue.remove(0);
                        owner2.pendingCount.decrement();
                    } else {
                        throw new NoSuchElementException("List is empty.");
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }

    @Override
    public final void onCaptureFailed(CaptureMetadata metadata, long j, CaptureFailureInfo captureFailureInfo) {
        Integer value;
        if (this.owner.pendingCount.value != 0 && (value = (Integer) metadata.get(CameraTagKeys.USE_CASE_CAMERA_STATE)) != null) {
            CaptureQueueOwner owner2 = this.owner;
            int intValue = value.intValue();
            synchronized (owner2.lock) {
                AbstractList queue = owner2.queue;
                // One Throwable carrying the failure reason is built per callback and shared by
                // every entry failed in this pass.
                Throwable th = new Throwable("Failed in framework level" + " with CaptureFailure.reason = " + captureFailureInfo.getReason());
                while (!queue.isEmpty() && ((FrameEntry) queue.first()).frameNumber <= intValue) {
                    ((FrameEntry) queue.first()).signal.completeExceptionally(th);
                    if (!queue.isEmpty()) {
                        queue.remove(0);
                        owner2.pendingCount.decrement();
                    } else {
                        throw new NoSuchElementException("List is empty.");
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        }
    }
}
