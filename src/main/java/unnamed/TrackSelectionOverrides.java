package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a copy of the per-renderer selection overrides and disabled flags, plus seven adaptiveness
 * flags.
 */
public final class TrackSelectionOverrides extends TrackSelectionConfig {
    public final SparseArray perTrackOverrides;
    public final SparseBooleanArray disabledTracks;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final boolean flagD;
    public final boolean flagE;
    public final boolean flagF;
    public final boolean flagG;

    public TrackSelectionOverrides(TrackSelectionParameters params) {
        super(0);
        copyFrom(params);
        this.flagA = params.forceLowestBitrate;
        this.flagB = params.forceHighestSupportedBitrate;
        this.flagC = params.allowMultipleAdaptiveSelection;
        this.flagD = params.allowVideoMixedMimeTypeAdaptiveness;
        this.flagE = params.allowAudioMixedMimeTypeAdaptiveness;
        this.flagF = params.allowAudioMixedSampleRateAdaptiveness;
        this.flagG = params.allowAudioMixedChannelCountAdaptiveness;
        SparseArray tracks = params.selectionOverrides;
        int size = tracks.size();
        SparseArray newSparse = new SparseArray();
        int j = 0;
        // Deep-copy each per-key override map.
        while (j < size) {
            // Copies are shallow: each map is new, but its keys and values are shared with params.
            newSparse.put(tracks.keyAt(j), new HashMap((Map) tracks.valueAt(j)));
            j++;
        }
        this.perTrackOverrides = newSparse;
        // clone gives this instance its own flag array.
        this.disabledTracks = params.rendererDisabledFlags.clone();
    }

    /**
     * The no-argument form starts with no overrides, no disabled renderers and every flag true.
     */
    public TrackSelectionOverrides() {
        this.perTrackOverrides = new SparseArray();
        this.disabledTracks = new SparseBooleanArray();
        this.flagA = true;
        this.flagB = true;
        this.flagC = true;
        this.flagD = true;
        this.flagE = true;
        this.flagF = true;
        this.flagG = true;
    }
}
