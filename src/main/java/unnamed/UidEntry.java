package unnamed;

public final class UidEntry implements UpdateSource {

    public final Object uid;
    public Timeline schedule;

    public UidEntry(Object uid, Snapshot timeline) {
        this.uid = uid;
        // Only the snapshot's timeline is kept; schedule may be reassigned later, and getSource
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
