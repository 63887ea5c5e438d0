package unnamed;

/** A notice kept once per id: [ids] are the notification ids it stands for, the first being its key. */
public final class NoticeEntry {
    public final long[] ids;

    public NoticeEntry(long[] ids) {
        this.ids = ids;
    }
}
