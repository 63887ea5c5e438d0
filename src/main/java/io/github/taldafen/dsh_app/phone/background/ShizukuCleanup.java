/*
 * Hands a cleanup outcome from one thread to a waiter. complete stores a failure text, where null
 * means success, and await returns it, or unbindTimeout if nothing arrives in time.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class ShizukuCleanup {
    private final CountDownLatch done = new CountDownLatch(1);
    private String failure;

    public final void complete(String failure) {
        // Stored before countDown, so a waiter the latch releases sees this value.
        this.failure = failure;
        done.countDown();
    }

    public final String await(long timeout, TimeUnit unit) throws InterruptedException {
        return done.await(timeout, unit) ? failure : "unbindTimeout";
    }
}
