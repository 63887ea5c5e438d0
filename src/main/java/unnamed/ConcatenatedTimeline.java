/*
 * Presents several child timelines as one timeline whose windows and periods are the children's
 * laid end to end. The constructor records, for each child, the global index of its first window
 * and first period. Every lookup finds the owning child from those prefix arrays, asks the child
 * with a local index, then shifts the answer back to global numbering. Period uids are pairs of
 * the child's uid and the child's own period uid, resolved back through childIndexByUid. Window
 * navigation walks children either in list order or in the order held by the Permutation, skipping
 * children that have no windows.
 */
package unnamed;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

/** Timeline implementation for a concatenation with shuffle order. */
public final class ConcatenatedTimeline extends Timeline {
    /**
     * Child position where unshuffled traversal starts.
     */
    public static final int START_INDEX = 0;
    public final Timeline[] timelines;
    public final Object[] uids;
    /**
     * Maps each child uid to its position; if two children share a uid, the later child's position
     * overwrites the earlier one.
     */
    public final HashMap childIndexByUid;
    /**
     * Taken from the shuffle order's mapping length rather than the timelines array, and used as
     * the bound for unshuffled child traversal.
     */
    public final int childCount;
    public final int windowCount;
    public final int periodCount;
    /**
     * Global index of each child's first period; entry i is the sum of the period counts of
     * children 0 to i-1.
     */
    public final int[] firstPeriodIndices;
    /**
     * Global index of each child's first window, built the same way from window counts.
     */
    public final int[] firstWindowIndices;
    /**
     * mapping lists children in shuffled order, and inverse gives a child's position within
     * mapping, as getNextChildIndex uses them.
     */
    public final Permutation shuffleOrder;

    /**
     * Each list item must be an UpdateSource, and any other item type fails the cast. Its timeline
     * and uid fill parallel arrays at the same position.
     */
    public ConcatenatedTimeline(ArrayList timelines, Permutation shuffleOrder) {
        this(
                toTimelines(timelines),
                toUids(timelines),
                shuffleOrder);
    }

    private static Timeline[] toTimelines(ArrayList timelineSuppliers) {
        Timeline[] timelines = new Timeline[timelineSuppliers.size()];
        int index = 0;
        for (Object item : timelineSuppliers) {
            timelines[index++] = ((UpdateSource) item).getSource();
        }
        return timelines;
    }

    private static Object[] toUids(ArrayList timelineSuppliers) {
        Object[] uids = new Object[timelineSuppliers.size()];
        int index = 0;
        for (Object mediaSource : timelineSuppliers) {
            uids[index++] = ((UpdateSource) mediaSource).getUid();
        }
        return uids;
    }

    /**
     * Sets the timelines and shuffle order.
     *
     * @param timelines The array of timelines to concatenate.
     * @param shuffleOrder The shuffle order.
     */
    public ConcatenatedTimeline(Timeline[] timelines, Object[] uids, Permutation shuffleOrder) {
        this.shuffleOrder = shuffleOrder;
        int childCount = shuffleOrder.mapping.length;
        this.childCount = childCount;
        int length = timelines.length;
        this.timelines = timelines;
        firstPeriodIndices = new int[length];
        this.firstWindowIndices = new int[length];
        this.uids = uids;
        this.childIndexByUid = new HashMap<>();
        int windowCount = 0;
        int periodCount = 0;
        int index = 0;

        // Running totals turn the first indices into prefix sums. For example, window counts 2, 0,
        // 3 store {0, 2, 2} and end with windowCount 5. An empty child shares its start index with
        // the child after it.
        for (Timeline timeline : timelines) {
            this.timelines[index] = timeline;
            firstWindowIndices[index] = windowCount;
            firstPeriodIndices[index] = periodCount;
            windowCount += timeline.getWindowCount();
            periodCount += (this.timelines[index]).getPeriodCount();
            childIndexByUid.put(uids[index], index);
            index++;
        }
        this.windowCount = windowCount;
        this.periodCount = periodCount;
    }

    @Override
    public final int getWindowCount() {
        return windowCount;
    }

    @Override
    public final int getPeriodCount() {
        return periodCount;
    }

    @Override
    public final int getFirstWindowIndex(boolean shuffleModeEnabled) {
        // With no children there is no first window. Otherwise start at the first child in the
        // chosen order and step forward past empty children, returning -1 if all of them are
        // empty.
        if (childCount != 0) {
            int firstIndex =
                    shuffleModeEnabled
                            ? (shuffleOrder.mapping.length > 0 ? shuffleOrder.mapping[0] : -1)
                            : START_INDEX;
            while (timelines[firstIndex].isEmpty()) {
                firstIndex = getNextChildIndex(firstIndex, shuffleModeEnabled);
                if (firstIndex == -1) {
                    return -1;
                }
            }
            // Adds the child's offset to the child's own first window, so in shuffle mode the
            // child's shuffled first window is used.
            return firstWindowIndices[firstIndex]
                    + timelines[firstIndex].getFirstWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final int getLastWindowIndex(boolean shuffleModeEnabled) {
        // Mirror of getFirstWindowIndex: start at the last child in the chosen order and step
        // backward past empty children.
        if (childCount != 0) {
            int lastIndex =
                    shuffleModeEnabled
                            ? (shuffleOrder.mapping.length > 0
                                    ? shuffleOrder.mapping[shuffleOrder.mapping.length - 1]
                                    : -1)
                            : childCount - 1;
            while (timelines[lastIndex].isEmpty()) {
                lastIndex = getPreviousChildIndex(lastIndex, shuffleModeEnabled);
                if (lastIndex == -1) {
                    return -1;
                }
            }
            return firstWindowIndices[lastIndex]
                    + timelines[lastIndex].getLastWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final int getNextWindowIndex(
            int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        // The search over firstWindowIndices gives the child that owns windowIndex, and
        // subtracting that child's first index gives the child-local index.
        int childIndex = Util.binarySearchFloor(this.firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = firstWindowIndices[childIndex];
        // Repeat mode 2 wraps across children, so a child is asked without it.
        int nextWindowInChild =
                timelines[childIndex]
                        .getNextWindowIndex(
                                windowIndex - firstWindowIndexInChild,
                                (repeatMode != 2) ? repeatMode : 0,
                                shuffleModeEnabled);
        // A next window inside the same child wins. Otherwise move to the first window of the next
        // non-empty child in the chosen order.
        if (nextWindowInChild != -1) {
            return firstWindowIndexInChild + nextWindowInChild;
        }
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChildIndex != -1 && timelines[nextChildIndex].isEmpty()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            return firstWindowIndices[nextChildIndex]
                    + timelines[nextChildIndex].getFirstWindowIndex(shuffleModeEnabled);
        }
        // Past the last child, only repeat mode 2 wraps to the overall first window; other modes
        // end with -1.
        if (repeatMode == 2) {
            return getFirstWindowIndex(shuffleModeEnabled);
        }
        return -1;
    }

    @Override
    public final int getPreviousWindowIndex(int windowIndex, int repeatMode) {
        int childIndex = Util.binarySearchFloor(this.firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndexInChild = firstWindowIndices[childIndex];
        // Repeat mode 2 wraps across children, so a child is asked without it.
        int previousWindowInChild =
                timelines[childIndex]
                        .getPreviousWindowIndex(
                                windowIndex - firstWindowIndexInChild,
                                repeatMode == 2 ? 0 : repeatMode);
        if (previousWindowInChild != -1) {
            return firstWindowIndexInChild + previousWindowInChild;
        }
        // Children are stepped in list order here whatever the shuffle setting, and the previous
        // child's last window is also taken with shuffle off.
        int previousChildIndex = getPreviousChildIndex(childIndex, false);
        while (previousChildIndex != -1 && timelines[previousChildIndex].isEmpty()) {
            previousChildIndex = getPreviousChildIndex(previousChildIndex, false);
        }
        if (previousChildIndex != -1) {
            return firstWindowIndices[previousChildIndex]
                    + timelines[previousChildIndex].getLastWindowIndex(false);
        }
        // Only repeat mode 2 wraps from the first child to the overall last window.
        if (repeatMode == 2) {
            return getLastWindowIndex(false);
        }
        return -1;
    }

    @Override
    public final Window2 getWindow(
            int windowIndex, Window2 window, long _dynamicOffsetUs) {
        // The child fills window with local values, which are then converted to global ones.
        int childIndex = Util.binarySearchFloor(this.firstWindowIndices, windowIndex + 1, false, false);
        int firstWindowIndex = firstWindowIndices[childIndex];
        int firstPeriodIndex = firstPeriodIndices[childIndex];
        (timelines[childIndex]).getWindow(windowIndex - firstWindowIndex, window, _dynamicOffsetUs);
        Object childUid = uids[childIndex];

        // The comparison is by reference. A placeholder uid becomes the child's uid, and any other
        // uid is paired as (child uid, window uid).
        window.uid = Window2.PLACEHOLDER_UID == window.uid ? childUid : Pair.create(childUid, window.uid);
        // Shifts the child-local period bounds; a child starting at period 4 that reports periods
        // 0 to 1 yields 4 to 5.
        window.firstPeriodIndex += firstPeriodIndex;
        window.lastPeriodIndex += firstPeriodIndex;
        return window;
    }

    @Override
    public final PeriodInfo getPeriod(int periodIndex, PeriodInfo period, boolean setIds) {
        // Finds the owning child in the period prefix array, not the window one.
        int childIndex = Util.binarySearchFloor(this.firstPeriodIndices, periodIndex + 1, false, false);
        int firstWindowIndex = firstWindowIndices[childIndex];
        int firstPeriodIndex = firstPeriodIndices[childIndex];
        timelines[childIndex].getPeriod(periodIndex - firstPeriodIndex, period, setIds);
        period.windowIndex += firstWindowIndex;
        // The uid is wrapped only when ids are requested; requireNonNull throws if the child left
        // it null.
        if (setIds) {
            period.uid = Pair.create(uids[childIndex], Objects.requireNonNull(period.uid));
        }
        return period;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Only pairs shaped like those from getUidOfPeriod can match: first is the child uid,
        // second is the child's period uid. For example, a child at position 1 with
        // firstPeriodIndices[1] = 3 whose timeline finds the period at 2 gives 5.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Object periodUid = ((Pair<?, ?>) uid).first;
        Object periodUid2 = ((Pair<?, ?>) uid).second;
        Object childIndexObject = childIndexByUid.get(periodUid);
        // An unknown child uid maps to -1, and so does a period the child cannot find.
        Integer integer = childIndexObject == null ? -1 : (Integer) childIndexObject;
        if (integer != -1) {
            int periodIndexInChild = timelines[integer].getIndexOfPeriod(periodUid2);
            return periodIndexInChild == -1
                    ? -1
                    : firstPeriodIndices[integer] + periodIndexInChild;
        }
        return -1;
    }

    @Override
    public final PeriodInfo getPeriodByUid(Object uid, PeriodInfo period) {
        // Expects a Pair whose first element is a registered child uid. The child fills period,
        // then its window index is shifted and its uid is replaced by the full composite uid
        // passed in.
        Object periodUid = ((Pair<?, ?>) uid).first;
        Object periodUid2 = ((Pair<?, ?>) uid).second;
        Object childIndexObject = childIndexByUid.get(periodUid);
        int childIndex = childIndexObject == null ? -1 : (Integer) childIndexObject;
        int firstWindowIndex = firstWindowIndices[childIndex];
        timelines[childIndex].getPeriodByUid(periodUid2, period);
        period.windowIndex += firstWindowIndex;
        period.uid = uid;
        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        // Builds the composite uid that getIndexOfPeriod and getPeriodByUid take apart.
        int childIndex = Util.binarySearchFloor(this.firstPeriodIndices, periodIndex + 1, false, false);
        int firstPeriodIndexInChild = firstPeriodIndices[childIndex];
        Object periodUidInChild = (timelines[childIndex]).getUidOfPeriod(periodIndex - firstPeriodIndexInChild);
        return Pair.create(uids[childIndex], periodUidInChild);
    }

    /**
     * In shuffle mode, inverse gives the child's position in mapping, and the mapping entry one
     * position later is returned. For example, with mapping {2, 0, 1} and inverse {1, 2, 0}, the
     * child after 2 is mapping[1] = 0, and child 1, at the last position, has none (-1).
     * Unshuffled, it is simply the next position below childCount.
     */
    public final int getNextChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return shuffleOrder.inverse[childIndex] + 1 < shuffleOrder.mapping.length ?
                    shuffleOrder.mapping[shuffleOrder.inverse[childIndex] + 1] :
                    -1;
        } else {
            return childIndex < childCount - 1 ? childIndex + 1 : -1;
        }
    }

    /**
     * Mirror of getNextChildIndex: the mapping entry one position earlier, or the previous list
     * position, with -1 at the start.
     */
    public final int getPreviousChildIndex(int childIndex, boolean shuffleModeEnabled) {
        if (shuffleModeEnabled) {
            return shuffleOrder.inverse[childIndex] > 0 ? shuffleOrder.mapping[shuffleOrder.inverse[childIndex] - 1] : -1;
        } else {
            return childIndex > 0 ? childIndex - 1 : -1;
        }
    }
}
