/*
 * Wraps another media source and exposes a clipped view of its timeline, measured from the first
 * window's position. Each timeline the wrapped source reports passes through updateSegments. While
 * no periods are live, that method fixes absolute start and end times; otherwise it re-expresses
 * the fixed bounds relative to the new window position. Each period created here is wrapped in a
 * ClippedPeriod that shares those bounds and receives any clipping error. Once an error is stored,
 * timeline updates are ignored until the source is released.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Wraps a media source and clips its timeline between a start and an end position.
 */
public final class ClippingMediaSource extends WrappingSource {
    /**
     * The clip length comes from the flags. Long.MIN_VALUE is passed through as the end instead of
     * being added to a position.
     */
    public final long durationUs;
    public final boolean clipped;
    public final ArrayList mediaPeriods;
    public final Window2 periodWindow;

    /**
     * Absolute bounds inside the wrapped window, copied into each ClippedPeriod.
     */
    public long startTimeUs;
    public long endTimeUs;
    public ClippingException pendingException;
    public ClippedTimeline currentSegment;

    public ClippingMediaSource(DockFlags dockFlags) {
        super((MediaSourceBase) dockFlags.source);
        this.durationUs = dockFlags.durationUs;
        this.clipped = dockFlags.clipped;
        this.mediaPeriods = new ArrayList();
        this.periodWindow = new Window2();
    }

    /**
     * Example with no live periods: window position 5,000,000 and duration 2,000,000 give absolute
     * bounds 5,000,000..7,000,000 and a clip of 0..2,000,000. If the window later sits at
     * 4,000,000 while periods exist, the clip becomes 1,000,000..3,000,000 and the absolute bounds
     * stay unchanged.
     */
    public final void updateSegments(Timeline timeline) {
        long startUs, endUs;
        timeline.getWindow(0, this.periodWindow);
        long windowPositionUs = this.periodWindow.positionInFirstPeriodUs;

        if (this.currentSegment == null || this.mediaPeriods.isEmpty()) {
            this.startTimeUs = windowPositionUs;
            this.endTimeUs = (this.durationUs == Long.MIN_VALUE)
                ? Long.MIN_VALUE
                : windowPositionUs + this.durationUs;
            ArrayList mediaPeriods = this.mediaPeriods;
            int size = mediaPeriods.size();
            for (int i = 0; i < size; i++) {
                ClippedPeriod mediaPeriod = (ClippedPeriod) mediaPeriods.get(i);
                mediaPeriod.startUs = this.startTimeUs;
                mediaPeriod.endUs = this.endTimeUs;
            }
            startUs = 0L;
            endUs = this.durationUs;
        } else {
            startUs = this.startTimeUs - windowPositionUs;
            endUs = this.durationUs == Long.MIN_VALUE
                ? Long.MIN_VALUE
                : this.endTimeUs - windowPositionUs;
        }

        try {
            this.currentSegment = new ClippedTimeline(timeline, startUs, endUs);
        } catch (ClippingException e) {
            this.pendingException = e;
            ArrayList mediaPeriods = this.mediaPeriods;
            for (int i = 0; i < mediaPeriods.size(); i++) {
                ((ClippedPeriod) mediaPeriods.get(i)).clippingError = this.pendingException;
            }
            return;
        }

        refreshSourceInfo(this.currentSegment);
    }

    @Override
    public final PeriodHandle createPeriod(PeriodId id, SampleAllocator allocator, long startPositionUs) {
        ClippedPeriod mediaPeriod = new ClippedPeriod(
            this.mediaSource.createPeriod(id, allocator, startPositionUs),
            this.clipped,
            this.startTimeUs,
            this.endTimeUs);
        // Tracked so that later bound changes and errors reach this period.
        this.mediaPeriods.add(mediaPeriod);
        return mediaPeriod;
    }

    @Override
    public final void maybeThrowSourceError() {
        try {
            ClippingException pendingException = this.pendingException;
            if (pendingException != null) {
                throw pendingException;
            }
            super.maybeThrowSourceError();
        } catch (Throwable throwable) {
            // sneakyThrow rethrows the stored ClippingException, or any checked exception from the
            // wrapped source, without wrapping it.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public final void onTimelineChanged(Timeline timeline) {
        if (this.pendingException != null) {
            return;
        }
        updateSegments(timeline);
    }

    @Override
    public final void releasePeriod(PeriodHandle mediaPeriod) {
        ArrayList mediaPeriods = this.mediaPeriods;
        // checkState fails unless the period came from createPeriod here; the wrapped source then
        // gets its own inner period back.
        Assertions.checkState(mediaPeriods.remove(mediaPeriod));
        mediaSource.releasePeriod(((ClippedPeriod) mediaPeriod).child);

        // When the last period is gone, the bounds are fixed again from the unclipped timeline
        // held by the segment. getClass throws if no segment exists yet.
        if (mediaPeriods.isEmpty()) {
            this.currentSegment.getClass();
            updateSegments(this.currentSegment.delegate);
        }
    }

    @Override
    public final void releaseSourceInternal() {
        super.releaseSourceInternal();
        // Clearing both lets timeline updates resume, and the next one takes the first branch of
        // updateSegments.
        this.pendingException = null;
        this.currentSegment = null;
    }

    // Rethrows the given throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
