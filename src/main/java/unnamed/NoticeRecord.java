package unnamed;

/**
 * What the notice cache keeps for one notification of another app: the post time it was last
 * counted with, and whether its text was already forwarded.
 */
public final class NoticeRecord {
    public final long postTime;
    public volatile boolean forwarded;

    public NoticeRecord(long postTime) {
        this.postTime = postTime;
    }
}
