/*
 * Timeline with no windows and no periods: both counts are 0, so no index is valid and every index
 * lookup throws IndexOutOfBoundsException.
 */
package unnamed;

public final class EmptyTimeline extends Timeline {
    @Override
    public final Window2 getWindow(int i, Window2 window2, long j) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getWindowCount() {
        return 0;
    }

    @Override
    public final Object getUidOfPeriod(int i) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getPeriodCount() {
        return 0;
    }

    @Override
    public final PeriodInfo getPeriod(int i, PeriodInfo period, boolean flag) {
        throw new IndexOutOfBoundsException();
    }

    @Override
    public final int getIndexOfPeriod(Object obj) {
        // -1 means no period matches, whatever uid is asked for.
        return -1;
    }
}
