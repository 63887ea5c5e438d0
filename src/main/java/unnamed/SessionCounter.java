package unnamed;

/** Counts the pet channel's sessions; only the latest (current) one may talk to Dart. */
public final class SessionCounter {
    public long count;
    public long current;

    public final boolean isCurrent(long generation) {
        return generation != 0L && generation == current;
    }
}
