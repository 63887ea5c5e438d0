package unnamed;

import java.util.List;

/**
 * Frame timing of a pet animation. Each PetFrame holds its sheet cell (row) and how long it shows
 * (column, in the animation's time unit); a looping animation starts over after totalDuration.
 */
public final class SegmentTimeUtils {
    private SegmentTimeUtils() {
    }

    /** The position inside the animation at time since its start; null when a one-shot one has ended. */
    private static Long position(PetAnimation animation, long time) {
        long total = animation.totalDuration;
        if (time < 0) {
            return 0L;
        }
        if (total <= 0) {
            return null;
        }
        if (animation.loop) {
            return time % total;
        }
        return time < total ? Long.valueOf(time) : null;
    }

    /** The index of the frame shown at time since the start; a one-shot animation stays on its last frame. */
    public static int segmentIndex(PetAnimation animation, long time) {
        List frames = animation.frames;
        if (frames.isEmpty()) {
            return 0;
        }
        Long position = position(animation, time);
        if (position == null) {
            return frames.size() - 1;
        }
        long end = 0;
        for (int i = 0; i < frames.size(); i++) {
            end += ((PetFrame) frames.get(i)).column;
            if (position < end) {
                return i;
            }
        }
        return frames.size() - 1;
    }

    /** The time from time until the next frame shows; null when a one-shot animation has ended. */
    public static Long remainingTime(PetAnimation animation, long time) {
        Long position = position(animation, time);
        if (position == null) {
            return null;
        }
        long end = 0;
        List frames = animation.frames;
        for (int i = 0; i < frames.size(); i++) {
            end += ((PetFrame) frames.get(i)).column;
            if (position < end) {
                return end - position;
            }
        }
        return null;
    }
}
