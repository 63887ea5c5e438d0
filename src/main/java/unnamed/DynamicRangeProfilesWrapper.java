/*
 * Converts between the framework's DynamicRangeProfiles profile ids and DynamicRange objects.
 * DynamicRangeMapping does the lookups in both directions. Ids that have no mapping are dropped
 * from the results.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public final class DynamicRangeProfilesWrapper implements DynamicRangeProfilesSource {
    public final DynamicRangeProfiles profiles;

    public DynamicRangeProfilesWrapper(DynamicRangeProfiles dynamicRangeProfiles) {
        this.profiles = dynamicRangeProfiles;
    }

    @Override
    public final DynamicRangeProfiles getProfiles() {
        return this.profiles;
    }

    @Override
    public final Set getCaptureRequestConstraints(DynamicRange dynamicRange) {
        dynamicRange.getClass();
        LinkedHashMap dynamicRangeMap = DynamicRangeMapping.dynamicRangeMap;
        // A range with no matching profile id logs the range and returns null rather than an empty
        // set, so callers must handle null.
        Long l = DynamicRangeMapping.toProfile(dynamicRange, this.profiles);

        if (l != null) {
            Set<Long> requestConstraints = this.profiles.getProfileCaptureRequestConstraints(l);
            requestConstraints.getClass();
            return toDynamicRanges(requestConstraints);
        }

        ErrorLogger.logUnsupported(dynamicRange, "DynamicRange is not supported: ");
        return null;
    }

    @Override
    public final Set getSupportedRanges() {
        return toDynamicRanges(this.profiles.getSupportedProfiles());
    }

    /**
     * Turns a set of profile ids into DynamicRange values through dynamicRangeMap and keeps the
     * input's iteration order. Ids with no entry are skipped and may log a warning. For example,
     * three ids where one is unmapped give two ranges. Two ids that map to the same range collapse
     * into one entry.
     */
    public static Set toDynamicRanges(Set set) {
        // An empty input returns the shared empty set, so no new set is allocated.
        if (set.isEmpty()) {
            return EmptySets.EMPTY;
        }
        Iterable<Number> iterable = (Iterable) set;
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        for (Number profile : iterable) {
            long profileId = profile.longValue();
            DynamicRange dynamicRange = (DynamicRange) DynamicRangeMapping.dynamicRangeMap.get(profileId);
            if (dynamicRange == null && LogLevels.isEnabled(5, "")) {
                Log.w("", "Dynamic range profile cannot be converted to a DynamicRange object: " + profileId);
            }
            if (dynamicRange != null) {
                linkedHashSet.add(dynamicRange);
            }
        }
        // The caller gets a read-only view and cannot change the result.
        Set unmodifiableSet = Collections.unmodifiableSet(linkedHashSet);
        unmodifiableSet.getClass();
        return unmodifiableSet;
    }
}
