package unnamed;

/**
 * The timeline of what a player plays: empty before media is set, else one window holding one
 * period, both of the media's duration (C.TIME_UNSET until it is known).
 */
public final class MediaTimeline extends Timeline {
    public static final MediaTimeline EMPTY = new MediaTimeline(null, -9223372036854775807L);

    public final Object periodUid;
    public final long durationUs;

    public MediaTimeline(Object periodUid, long durationUs) {
        this.periodUid = periodUid;
        this.durationUs = durationUs;
    }

    @Override
    public final boolean isEmpty() {
        return this.periodUid == null;
    }

    @Override
    public final Window2 getWindow(int windowIndex, Window2 window, long defaultPositionProjectionUs) {
        if (isEmpty() || windowIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        window.durationUs = this.durationUs;
        return window;
    }

    @Override
    public final PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        if (isEmpty() || !this.periodUid.equals(uid)) {
            throw new IndexOutOfBoundsException();
        }
        period.uid = uid;
        period.durationUs = this.durationUs;
        return period;
    }

    @Override
    public final int getWindowCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public final int getPeriodCount() {
        return isEmpty() ? 0 : 1;
    }

    @Override
    public final PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        if (isEmpty() || periodIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        return getPeriodByUid(this.periodUid, period);
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        return !isEmpty() && this.periodUid.equals(uid) ? 0 : -1;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        if (isEmpty() || periodIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        return this.periodUid;
    }
}
