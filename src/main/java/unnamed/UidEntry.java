package unnamed;

public final class UidEntry implements UpdateSource {

    public final Object uid;
    public Timeline schedule;

    public UidEntry(Object uid, MediaSourceBase timeline) {
        this.uid = uid;
        // Only the source's timeline is kept; schedule may be reassigned later, and getSource
        // returns its current value.
        this.schedule = timeline.timeline;
    }

    @Override
    public final Timeline getSource() {
        return schedule;
    }

    @Override
    public final Object getUid() {
        return uid;
    }
}
