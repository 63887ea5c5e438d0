package unnamed;

import java.util.List;

/**
 * Cues with the time they show: from startUs for durationUs, so until endUs. A start or duration
 * of C.TIME_UNSET (-9223372036854775807) leaves the end unset too.
 */
public final class SegmentInfo {
    public final long startUs;
    public final long durationUs;
    public final long endUs;
    public final List cues;

    public SegmentInfo(long startUs, long durationUs, List cues) {
        this.startUs = startUs;
        this.durationUs = durationUs;
        this.cues = cues;
        this.endUs = startUs == -9223372036854775807L || durationUs == -9223372036854775807L
                ? -9223372036854775807L
                : startUs + durationUs;
    }
}
