/*
 * Single-slot tracker over a FlowBuffer. matches claims the slot by recording the buffer's head
 * index, and getContinuations releases it and returns the continuations for the recorded index.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TimestampTracker extends ContinuationProvider {

    /**
     * -1 means the slot is free; any value of 0 or more marks it as taken.
     */
    public long lastTimestamp = -1L;

    public Outcome pendingRequest;

    @Override
    public final boolean matches(SlotPool subscriber) {

        FlowBuffer cfg = (FlowBuffer) subscriber;

        if (this.lastTimestamp >= 0) {
            return false;
        }

        long value = cfg.headIndex;

        // Pulls the buffer's minimum down to the claimed index; for example, head 5 with min 8
        // sets min to 5.
        if (value < cfg.minIndex) {
            cfg.minIndex = value;
        }

        this.lastTimestamp = value;

        return true;
    }

    @Override
    public final Continuation[] getContinuations(SlotPool subscriber) {

        FlowBuffer cfg = (FlowBuffer) subscriber;

        long timestamp = this.lastTimestamp;

        this.lastTimestamp = -1L;

        this.pendingRequest = null;

        return cfg.continuationsFor(timestamp);
    }
}
