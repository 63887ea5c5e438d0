package unnamed;

/** Identifies a track's workspace entry; entries are matched by id alone. */
public final class TrackKey {
    public final String id;
    public final int index;

    public TrackKey(String id, int index) {
        this.id = id;
        this.index = index;
    }
}
