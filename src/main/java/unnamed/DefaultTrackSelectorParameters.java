/*
 * Immutable track-selection settings that extend TrackSelectionSettings with seven flags, a sparse
 * array of per-track override maps and a sparse set of disabled tracks, all taken from a
 * TrackSelectionOverrides builder. equals compares every part, including the contents of each
 * override map. hashCode uses only the base hash and the flags.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class DefaultTrackSelectorParameters extends TrackSelectionSettings {
    /**
     * The default instance, built from a TrackSelectionOverrides builder with no settings changed.
     */
    public static final DefaultTrackSelectorParameters C = new DefaultTrackSelectorParameters(new TrackSelectionOverrides());
    /**
     * t through z take flagA through flagG from the builder, in that order.
     */
    public final boolean t;
    public final boolean u;
    public final boolean v;
    public final boolean w;
    public final boolean x;
    public final boolean y;
    public final boolean z;
    public final SparseArray A;
    public final SparseBooleanArray B;

    static {
        // Calls IdGenerator.keys and Constants2.keyOf for 1000 through 1018 and discards the
        // results.
        IdGenerator.keys(1000, 1001, 1002, 1003, 1004);
        IdGenerator.keys(1005, 1006, 1007, 1008, 1009);
        IdGenerator.keys(1010, 1011, 1012, 1013, 1014);
        Constants2.keyOf(1015);
        Constants2.keyOf(1016);
        Constants2.keyOf(1017);
        Constants2.keyOf(1018);
    }

    public DefaultTrackSelectorParameters(TrackSelectionOverrides builder) {
        super(builder);
        this.t = builder.flagA;
        this.u = builder.flagB;
        this.v = builder.flagC;
        this.w = builder.flagD;
        this.x = builder.flagE;
        this.y = builder.flagF;
        this.z = builder.flagG;
        // The two sparse arrays are the builder's own objects, assigned rather than copied, so
        // later changes through the builder show up in this instance.
        this.A = builder.perTrackOverrides;
        this.B = builder.disabledTracks;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            Class cls = obj.getClass();
            // Requires an exact class match, so an instance of any subclass is never equal to this
            // one.
            if (DefaultTrackSelectorParameters.class == cls) {
                DefaultTrackSelectorParameters other = (DefaultTrackSelectorParameters) obj;
                if (super.equals(other) && this.t == other.t && this.u == other.u && this.v == other.v && this.w == other.w && this.x == other.x && this.y == other.y && this.z == other.z) {
                    SparseBooleanArray sparseBooleanArray = this.B;
                    int size = sparseBooleanArray.size();
                    SparseBooleanArray sparseBooleanArray2 = other.B;
                    // For B, the sizes must match and every key here must also exist in the other
                    // array.
                    if (sparseBooleanArray2.size() == size) {
                        for (int i = 0; i < size; i++) {
                            if (sparseBooleanArray2.indexOfKey(sparseBooleanArray.keyAt(i)) < 0) {
                                return false;
                            }
                        }
                        SparseArray sparseArray = this.A;
                        int size2 = sparseArray.size();
                        SparseArray sparseArray2 = other.A;
                        if (sparseArray2.size() != size2) {
                            return false;
                        }
                        // For A, each key must exist in both arrays. The maps under it must have
                        // the same size and the same value for every key, compared with
                        // Objects.equals so a null value matches only null.
                        for (int i2 = 0; i2 < size2; i2++) {
                            int indexOfKey = sparseArray2.indexOfKey(sparseArray.keyAt(i2));
                            if (indexOfKey < 0) {
                                return false;
                            }
                            Map map = (Map) sparseArray.valueAt(i2);
                            Map map2 = (Map) sparseArray2.valueAt(indexOfKey);
                            int size3 = map.size();
                            if (map2.size() != size3) {
                                return false;
                            }
                            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                                Object tree = entry.getKey();
                                if (!map2.containsKey(tree) || !Objects.equals(entry.getValue(), map2.get(tree))) {
                                    return false;
                                }
                            }
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public final int hashCode() {
        // Leaves out A and B; objects that are equal under equals share the fields used here, so
        // their hashes still agree.
        return ((((((((super.hashCode() + 31) * 31 + (this.t ? 1 : 0)) * 961 + (this.u ? 1 : 0)) * 961 + (this.v ? 1 : 0)) * 28629151 + (this.w ? 1 : 0)) * 31 + (this.x ? 1 : 0)) * 31 + (this.y ? 1 : 0)) * 961 + (this.z ? 1 : 0)) * 31;
    }
}
