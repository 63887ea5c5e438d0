/*
 * Keeps its own copy of the latest 2304-byte frame and the time of the last accepted frame. Each
 * submitFrame call sums per-byte absolute differences against that copy. It accepts on a first
 * frame, a busy phone, a large change or a long enough gap, and moves the timestamp only on
 * acceptance.
 */
package unnamed;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Decides whether a frame should be handled, based on how much it differs from
 * the previous frame and on the time since the last accepted frame.
 *
 * <p>This class is not thread-safe.
 */
public final class FrameChangeDetector {
    private static final int EXPECTED_FRAME_SIZE = 48 * 48;
    private static final long MAX_SEND_INTERVAL_MS = 60_000L;
    private static final int MIN_TOTAL_DELTA_PER_FRAME = 12;

    public byte[] lastFrame;
    public long lastTimestamp;

    public FrameChangeDetector() {
        lastTimestamp = Long.MIN_VALUE;
    }

    public FrameChangeDetector(int marker) {
    }

    public boolean submitFrame(byte[] frame, long timestampMs, boolean phoneBusy) {
        if (frame.length != EXPECTED_FRAME_SIZE) {
            Logger3.failRequirement("Failed requirement.");
            return false;
        }

        byte[] previousFrame = lastFrame;
        // The copy is replaced on every call, accepted or not, so each delta is measured against
        // the immediately preceding frame, and later writes by the caller to its array cannot
        // affect it.
        lastFrame = Arrays.copyOf(frame, frame.length);

        int totalDelta;
        if (previousFrame != null) {
            IntRange indices = new IntRange(0, frame.length - 1);
            totalDelta = 0;
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                int index = ((IntIterator) iterator).nextInt();
                int current = frame[index] & 0xFF;
                int previous = previousFrame[index] & 0xFF;
                totalDelta += Math.abs(current - previous);
            }
        } else {
            totalDelta = Integer.MAX_VALUE;
        }

        // The threshold is 2304 × 12 = 27648, an average change of 12 per byte.
        boolean changeDetected = previousFrame == null || phoneBusy || totalDelta >= frame.length * MIN_TOTAL_DELTA_PER_FRAME;
        // A timestamp earlier than the stored one, as after a clock reset, also accepts the frame.
        boolean shouldSendByTime = lastTimestamp == Long.MIN_VALUE || timestampMs < lastTimestamp || timestampMs - lastTimestamp >= MAX_SEND_INTERVAL_MS;
        boolean shouldSend = changeDetected || shouldSendByTime;
        if (shouldSend) {
            lastTimestamp = timestampMs;
        }
        return shouldSend;
    }
}
