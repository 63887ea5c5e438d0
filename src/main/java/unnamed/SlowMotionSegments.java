package unnamed;

import java.util.ArrayList;

/**
 * Defines zero or more time intervals that should be played back in slow motion.
 */
public final class SlowMotionSegments implements Encodable {
  /**
   * List of segments, sorted by start position.
   */
  public final ArrayList<SlowMotionSegment> segments;

  /**
   * Creates a new instance.
   *
   * @param segments Segments, which must be sorted by start position and must not overlap
   */
  public SlowMotionSegments(ArrayList<SlowMotionSegment> segments) {
    this.segments = segments;

    // Ensure segments doesn't overlap.
    boolean overlap = false;
    // An empty list is accepted. Only neighbouring pairs are compared, so the check holds only if
    // the list is already sorted by start time.
    if (!segments.isEmpty()) {
      long previousEndMs = segments.get(0).endTime;
      for (int idx = 1; idx < segments.size(); idx++) {
        // The comparison is strict, so touching segments pass: [0, 100] followed by [100, 200] is
        // not an overlap.
        if (segments.get(idx).startTime < previousEndMs) {
          overlap = true;
          break;
        }
        previousEndMs = segments.get(idx).endTime;
      }
    }
    // The field is already assigned, but construction still fails when an overlap was found.
    Assertions.checkArgument(!overlap);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || SlowMotionSegments.class != other.getClass()) {
      return false;
    }

    SlowMotionSegments that = (SlowMotionSegments) other;
    return segments.equals(that.segments);
  }

  @Override
  public int hashCode() {
    return segments.hashCode();
  }

  @Override
  public String toString() {
    return "SlowMotion: segments=" + segments;
  }
}
