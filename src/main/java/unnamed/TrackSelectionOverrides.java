/*
 * Track selection settings made of seven flags, per-key override maps and a set of disabled keys.
 * The copying constructor lets copyFrom take the base fields, then copies the overrides and the
 * disabled set into new containers. The no-arg constructor starts with all seven flags true and
 * both containers empty.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.HashMap;
import java.util.Map;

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

    public TrackSelectionOverrides(DefaultTrackSelectorParameters params) {
        super(0);
        // copyFrom receives params before any of this subclass's fields are set.
        copyFrom(params);
        this.flagA = params.t;
        this.flagB = params.u;
        this.flagC = params.v;
        this.flagD = params.w;
        this.flagE = params.x;
        this.flagF = params.y;
        this.flagG = params.z;
        SparseArray tracks = params.A;
        int size = tracks.size();
        SparseArray newSparse = new SparseArray();
        int j = 0;
        // Deep-copy each per-key override map.
        while (j < size) {
            // new HashMap copies the map's entries but shares the key and value objects.
            newSparse.put(tracks.keyAt(j), new HashMap((Map) tracks.valueAt(j)));
            j++;
        }
        this.perTrackOverrides = newSparse;
        // The clone gives a separate SparseBooleanArray, so later changes to params.B do not reach
        // this object.
        this.disabledTracks = params.B.clone();
    }

    /**
     * All seven flags default to true, and no keys are overridden or disabled.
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
