package unnamed;

/** Checked again and again while audio plays (the position, an underrun, the end). */
public interface PlaybackWatcher {
    /** Returns the delay before the next check in milliseconds, or a negative value to stop. */
    long check();
}
