package unnamed;

/** Time since boot in milliseconds, including deep sleep. */
public interface RealtimeClock {
    long elapsedRealtime();
}
