/*
 * Gesture result callback that counts down a shared CountDownLatch once for each gesture outcome,
 * completed or cancelled. A thread waiting on the latch is released either way.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.GestureDescription;

import java.util.concurrent.CountDownLatch;

public final class GestureCallback extends AccessibilityService.GestureResultCallback {
    public final CountDownLatch latch;

    public GestureCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public final void onCancelled(GestureDescription gestureDescription) {
        this.latch.countDown();
    }

    @Override
    public final void onCompleted(GestureDescription gestureDescription) {
        this.latch.countDown();
    }
}
