/*
 * Wraps an immutable list of track groups and answers whether any supported track exists for a
 * given track type; EMPTY holds no groups, so it supports no type. Equality and hashing follow the
 * group list.
 */
package unnamed;

public final class FormatSupport {
    public static final FormatSupport EMPTY;
    public final ImmutableList groups;

    static {
        EMPTY = new FormatSupport(ArrayImmutableList.EMPTY);
        Constants2.keyOf(0);
    }

    public FormatSupport(ArrayImmutableList trackGroups) {
        this.groups = ImmutableList.copyOf(trackGroups);
    }

    public boolean supportsTrackType(int trackType) {
        for (int groupIndex = 0; groupIndex < this.groups.size(); groupIndex++) {
            TrackGroupInfo groupInfo = (TrackGroupInfo) this.groups.get(groupIndex);
            // A group counts only if at least one of its tracks is supported.
            for (boolean trackSupported : groupInfo.supported) {
                if (trackSupported) {
                    // Only the first supported track of a group is used: the group type is
                    // compared once, then the loop breaks. Example: supported {false, true} in a
                    // group of type 2 gives true for trackType 2, while for trackType 1 the search
                    // moves to the next group.
                    if (groupInfo.group.type == trackType) {
                        return true;
                    }
                    break;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null || FormatSupport.class != other.getClass()) {
            return false;
        }
        FormatSupport that = (FormatSupport) other;
        return this.groups.equals(that.groups);
    }

    @Override
    public int hashCode() {
        return this.groups.hashCode();
    }
}
