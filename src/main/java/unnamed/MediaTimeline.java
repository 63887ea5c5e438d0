package unnamed;

/**
 * The timeline of what a player plays: empty before media is set, else one window holding one
 * period, both of the media's duration (C.TIME_UNSET until it is known).
 */
public final class MediaTimeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(null, -9223372036854775807L);

    public final Object periodUid;
    public final long durationUs;

    public MediaTimeline(Object periodUid, long durationUs) {
        this.periodUid = periodUid;
        this.durationUs = durationUs;
    }

    public final boolean isEmpty() {
        return this.periodUid == null;
    }

    public final Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        if (isEmpty() || windowIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        window.durationUs = this.durationUs;
        return window;
    }

    public final PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        if (isEmpty() || !this.periodUid.equals(uid)) {
            throw new IndexOutOfBoundsException();
        }
        period.uid = uid;
        period.durationUs = this.durationUs;
        return period;
    }
}
