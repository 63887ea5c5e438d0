/*
 * Holds one group of ads as parallel arrays of states, media items, durations and ids, plus a
 * count and a removed count. The constructor requires states and mediaItems to be the same length
 * and derives one uri per media item. getNextAdIndexToPlay scans forward through states from a
 * given index. equals and hashCode both use the count, the removed count and the four passed-in
 * arrays but leave out the derived uris, so the two stay consistent.
 */
package unnamed;

import android.net.Uri;

import java.util.Arrays;

/**
 * A group of ads with their states, media items, durations and ids.
 */
public final class AdGroup {
    static {
        HashCombiner.combine(0, 1, 2, 3, 4);
        HashCombiner.combine(5, 6, 7, 8, 9);
        Util.check(10);
    }

    public final int count;

    public final MediaItem[] mediaItems;
    public final int[] states; // ad states
    public final Uri[] uris;
    public final long[] durationsUs;
    public final int removedCount;
    public final String[] adIds;

    public AdGroup(int n, int n2, int[] states, MediaItem[] mediaItems, long[] durationsUs, String[] adIds) {
        final int length = states.length;
        final int length2 = mediaItems.length;
        int i = 0;
        // Only states and mediaItems are compared; the lengths of durationsUs and adIds are not
        // checked here.
        Assertions.checkArgument(length == length2);
        this.count = n;
        this.removedCount = n2;
        this.states = states;
        this.mediaItems = mediaItems;
        this.durationsUs = durationsUs;
        this.uris = new Uri[mediaItems.length];

        while (i < this.uris.length) {
            final MediaItem mediaItem = mediaItems[i];
            Uri itemUri = null;

            if (mediaItem != null) {
                final LocalConfiguration localConfiguration = mediaItem.localConfiguration;
                // Dereferencing the configuration makes a non-null media item without one fail
                // with a NullPointerException instead of storing a null uri; a null media item
                // stores a null uri.
                localConfiguration.getClass();

                itemUri = localConfiguration.uri;
            }
            this.uris[i] = itemUri;
            ++i;
        }
        this.adIds = adIds;
    }


    public final int getNextAdIndexToPlay(final int n) {
        // Starting one past n means n = -1 begins at index 0. Example: states {2, 0, 1} with n = 0
        // checks index 1, finds 0 and returns 1; with n = 2 the loop never runs and states.length,
        // 3, is returned, meaning no ad is left to play.
        int i = n + 1;

        while (i < this.states.length) {
            final int n2 = this.states[i];
            if (n2 == 0 || n2 == 1) {
                return i;
            }
            ++i;
        }
        return i;
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        AdGroup adGroup = (AdGroup) other;

        return (count == adGroup.count && removedCount == adGroup.removedCount
                && Arrays.equals(mediaItems, adGroup.mediaItems)
                && Arrays.equals(states, adGroup.states)
                && Arrays.equals(durationsUs, adGroup.durationsUs)
                && Arrays.equals(adIds, adGroup.adIds));
    }

    @Override
    public final int hashCode() {
        // 961 is 31 squared and 29791 is 31 cubed, which widens the spacing between fields in the
        // combined hash.
        int result = count * 31 + removedCount;
        result = 961 * result + Arrays.hashCode(mediaItems);
        result = 31 * result + Arrays.hashCode(states);
        result = 31 * result + Arrays.hashCode(durationsUs);
        result = 29791 * result + Arrays.hashCode(adIds);
        return result * 31;
    }
}
