/*
 * AlternateGroupKey whose identity is just an integer group id.
 */
package unnamed;

public final class Mp4AlternateGroupId implements AlternateGroupKey {
    public final int groupId;

    public Mp4AlternateGroupId(int i) {
        this.groupId = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only to another Mp4AlternateGroupId with the same groupId.
        return obj instanceof Mp4AlternateGroupId ? this.groupId == ((Mp4AlternateGroupId) obj).groupId : false;
    }

    @Override
    public final int hashCode() {
        // The id itself is the hash, so equal ids hash alike.
        return this.groupId;
    }

    @Override
    public final String toString() {
        return "Mp4AlternateGroup: " + this.groupId;
    }
}
