package unnamed;

/** Converts a seek time in microseconds to the target a seeker searches for (a timestamp, a frame index). */
public interface LongMapper {
    long map(long timeUs);
}
