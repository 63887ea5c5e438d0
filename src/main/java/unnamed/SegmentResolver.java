package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Keeps track of animation segment state, deciding what segment to animate for
 * a given time and how much time until the next segment must be chosen.
 *
 * <p>A fallback segment takes precedence until it has played through. Otherwise
 * the main segment plays. In idle mode, weighted idle candidates are picked at
 * random intervals and played before returning to the main segment.</p>
 */
public final class SegmentResolver {

    public final ConstantFactory clockWrapper;
    public final ClockSource clock;

    public PetAnimation segment; //main segment
    public boolean live; //whether idle candidates may be picked
    public List candidates; //weighted idle candidates

    public PetAnimation fallbackSegment; //segment played before the main one
    public long offsetUs; //start time of the fallback segment

    public boolean lockedTiming; //whether only the first frame is shown
    public boolean ended; //whether the fallback segment plays without end


    public PetAnimation activeSegment; //segment currently played
    public long activeSegmentStart; //start time of the active segment
    public long activeEndTime; //time at which the active segment ends
    public long nextCheckTime; //time at which the next idle candidate is picked

    public SegmentResolver() {
        clock = ClockSource.EMPTY;
        clockWrapper = new ConstantFactory(28, clock);
        candidates = CollectionsKt.emptyList();
        activeEndTime = Long.MAX_VALUE;
        nextCheckTime = Long.MAX_VALUE;
    }

    /**
     * Provides a resolution for the current map of animation segments
     * independent of actual resolution segment.
     *
     * @return a resolution of segments or no resolution at all (null)
     */
    public final SegmentRequest resolveAt(final long offsetUs) {
        //fallback segment plays as long as possible until done
        if (fallbackSegment != null) {
            final long segmentDuration = fallbackSegment.totalDuration;
            final long relativeUs = offsetUs - this.offsetUs;

            if (ended || relativeUs < segmentDuration) {
                Long shortestTimeUs = null;

                if (!ended) {
                    shortestTimeUs = segmentDuration - relativeUs;
                }

                if (lockedTiming) {
                    PetAnimation fallbackSegment1 = fallbackSegment;
                    SegmentRequest segmentRequest = new SegmentRequest(fallbackSegment1, 0, shortestTimeUs);
                    return segmentRequest;
                }

                final Long[] times = {SegmentTimeUtils.remainingTime(fallbackSegment, relativeUs), shortestTimeUs};
                final int index = SegmentTimeUtils.segmentIndex(fallbackSegment, relativeUs);
                shortestTimeUs = (Long) CollectionUtils.min(ArrayOps.asList(times));

                return new SegmentRequest(fallbackSegment, index, shortestTimeUs);
            }

            //fallback finished, continue with the main segment
            fallbackSegment = null;
        }

        if (segment == null) return null; //no resolution possible

        if (!live) {
            if (activeSegment != segment && offsetUs >= activeEndTime) {
                activeSegment = segment;
                activeSegmentStart = activeEndTime;
                activeEndTime = Long.MAX_VALUE;
            }

            final PetAnimation currentSegment = activeSegment != null ? activeSegment : segment;
            Long shortestTimeUs = null;
            if (activeEndTime != Long.MAX_VALUE) {
                shortestTimeUs = activeEndTime - offsetUs;
            }

            if (lockedTiming) {
                SegmentRequest segmentRequest = new SegmentRequest(currentSegment, 0, shortestTimeUs);
                return segmentRequest;
            }

            final long segmentTime = offsetUs - activeSegmentStart;
            final int index = SegmentTimeUtils.segmentIndex(currentSegment, segmentTime);
            final Long[] times = {SegmentTimeUtils.remainingTime(currentSegment, segmentTime), shortestTimeUs};
            shortestTimeUs = (Long) CollectionUtils.min(ArrayOps.asList(times));

            return new SegmentRequest(currentSegment, index, shortestTimeUs);
        }

        if (lockedTiming) return new SegmentRequest(segment, 0, null);

        //a picked idle candidate plays until its end time, then the main segment returns
        if (activeSegment != null) {
            if (offsetUs < activeEndTime) {
                final long relativeUs = offsetUs - activeSegmentStart;

                final Long shortestTimeUs = (Long) CollectionUtils.min(ArrayOps.asList(new Long[]{
                        SegmentTimeUtils.remainingTime(activeSegment, relativeUs),
                        activeEndTime - offsetUs
                }));

                final int index = SegmentTimeUtils.segmentIndex(activeSegment, relativeUs);
                return new SegmentRequest(activeSegment, index, shortestTimeUs);
            }
            activeSegment = null;
            nextCheckTime = ((ClockSource) clockWrapper.value).nextSwitchDelay() + 8000L + offsetUs;
        }

        // determine if time is up to pick another idle candidate
        if (offsetUs >= nextCheckTime) {
            final ClockSource source = (ClockSource) clockWrapper.value;
            PetIdleItem bestResult = null;

            //weighted random pick among the candidates
            if (!candidates.isEmpty()) {
                int totalWeight = 0;
                final Iterator weights = candidates.iterator();
                while (weights.hasNext()) {
                    totalWeight += ((PetIdleItem) weights.next()).weight;
                }
                int pick = source.nextInt(totalWeight);
                final Iterator iterator = candidates.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        bestResult = (PetIdleItem) CollectionUtils.last(candidates);
                        break;
                    }
                    bestResult = (PetIdleItem) iterator.next();
                    final int weight = bestResult.weight;
                    if (pick < weight) {
                        break;
                    }
                    pick -= weight;
                }
            }

            if (bestResult != null) {
                activeSegment = bestResult.animation;
                activeSegmentStart = offsetUs;
                activeEndTime = bestResult.duration + offsetUs;
                return resolveAt(offsetUs);
            }

            nextCheckTime = source.nextSwitchDelay() + 8000L + offsetUs;
        }

        final Long shortestTimeUs = nextCheckTime - offsetUs;

        return new SegmentRequest(segment, 0, shortestTimeUs);
    }

}
