/*
 * A fixed selection of formats from one track group. The constructor picks formats by index, sorts
 * them with a comparator, then records where each sorted format sits in the group. Later queries
 * index into these two parallel arrays, and the first sorted format is always the selected one.
 * The lifecycle and playback callbacks do nothing. A static helper fans one bandwidth total out to
 * listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class TrackSelection implements TrackSelectionBase {
    /**
     * Parallel to tracks: indexInGroup[i] is the group position of tracks[i].
     */
    public final int[] indexInGroup;
    public final TrackGroup trackGroup;
    public final DecoderFormat[] tracks;
    public final int length;
    /**
     * Zero means the hash has not been computed yet.
     */
    public int hashCache;
    public final int trackIndex;

    public TrackSelection(int trackIndex, TrackGroup trackGroup, int[] selectedIndices) {
        this.trackIndex = trackIndex;
        // Rejects an empty index array before any array is built.
        Assertions.checkArgument(selectedIndices.length > 0);
        DecoderFormat[] allFormats = trackGroup.formats;
        this.trackGroup = trackGroup;
        this.length = selectedIndices.length;
        this.tracks = new DecoderFormat[this.length];
        for (int vp = 0; vp < selectedIndices.length; ++vp) {
            // An index outside the group's formats throws ArrayIndexOutOfBoundsException.
            this.tracks[vp] = allFormats[selectedIndices[vp]];
        }
        // Sorting detaches the order from selectedIndices, which is why positions are looked up
        // again below. Example: indices [2, 0] may sort to formats [f0, f2], giving indexInGroup
        // [0, 2].
        Arrays.sort(this.tracks, new MultiComparator(0));
        this.indexInGroup = new int[this.length];
        for (int vp = 0; vp < this.length; ++vp) {
            // Identity lookup of the sorted format in the group; -1 when absent.
            this.indexInGroup[vp] = -1;
            for (int formatIndex = 0; formatIndex < allFormats.length; ++formatIndex) {
                // Identity comparison takes the first matching slot. A duplicated selected index
                // yields the same group position twice.
                if (this.tracks[vp] == allFormats[formatIndex]) {
                    this.indexInGroup[vp] = formatIndex;
                    break;
                }
            }
        }
        long[] lastSnapRegionsUpdateMs = new long[this.length];
    }

    private void onStart() {
    }

    private void onStop() {
    }

    public final void onPause() {
    }

    public final void onResume() {
    }

    @Override
    public void onPlaybackSpeed(float speed) {
        int trackType = this.trackIndex;
    }

    @Override
    public void enable() {
        int trackType = this.trackIndex;
    }

    @Override
    public void disable() {
        int trackType = this.trackIndex;
    }

    private void onVolumeChanged(float volume) {
    }

    @Override
    public final TrackGroup getTrackGroup() {
        return this.trackGroup;
    }

    @Override
    public final int length() {
        // Equal to length, since both come from the same selection size.
        return this.indexInGroup.length;
    }

    @Override
    public final DecoderFormat getFormat(int vp) {
        return this.tracks[vp];
    }

    @Override
    public final int indexOf(int formatInGroup) {
        // Linear search from a group position back to a sorted position; -1 when that format is
        // not selected.
        for (int vp = 0; vp < this.length; ++vp) {
            if (this.indexInGroup[vp] == formatInGroup) {
                return vp;
            }
        }
        return -1;
    }

    @Override
    public final int getIndexInTrackGroup(int vp) {
        return this.indexInGroup[vp];
    }

    @Override
    public final DecoderFormat getSelectedFormat() {
        return this.tracks[0];
    }

    @Override
    public final int getSelectedIndexInTrackGroup() {
        return this.indexInGroup[0];
    }

    public final void onSpeedChanged(float speed) {
    }

    @Override
    public final void setPlaybackSuppressed(boolean suppressed) {
    }

    @Override
    public final int hashCode() {
        int result;
        // Computed lazily, once. If the computed value is 0, it is simply recomputed on each call
        // with the same result.
        if (this.hashCache == 0) {
            result = 31 * System.identityHashCode(this.trackGroup);
            this.hashCache = result + Arrays.hashCode(this.indexInGroup);
        }

        return this.hashCache;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && this.getClass() == obj.getClass()) {
            TrackSelection other = (TrackSelection) obj;
            // Equal when the groups are equal and the sorted group positions match element for
            // element.
            return this.trackGroup.equals(other.trackGroup) && Arrays.equals(this.indexInGroup, other.indexInGroup);
        } else {
            return false;
        }
    }

    /**
     * Sums all holder values, then gives each listener a sample with that total and the holder at
     * the listener's own position. holders must be at least as long as listeners. Null entries are
     * skipped but still use up their position. Example: holders [100, 300] with two listeners give
     * (400, 100) and (400, 300).
     */
    public static void notifyBandwidthSamples(ArrayList listeners, long[] holders) {
        long total = 0L;
        for (final long holder : holders) {
            total += holder;
        }
        for (int index = 0; index < listeners.size(); index++) {
            BandwidthListener listener = (BandwidthListenerEntry) listeners.get(index);
            if (listener != null) {
                listener.onSample(new BandwidthSample(total, holders[index]));
            }
        }
    }

}
