/*
 * Value pair holding a count of added names and an optional skipped string, with equality, hashing
 * and text form over both.
 */
package unnamed;

public final class GroupNamesResult {
    public final int added;
    public final String skipped;

    public GroupNamesResult(int i, String str) {
        this.added = i;
        this.skipped = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GroupNamesResult)) {
            return false;
        }
        GroupNamesResult groupNamesResult = (GroupNamesResult) obj;
        // skipped may be null, so it goes through Equality.areEqual and not a direct equals call.
        if (this.added != groupNamesResult.added || !Equality.areEqual(this.skipped, groupNamesResult.skipped)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A null skipped adds 0, so it hashes like a count alone.
        int hashCode = Integer.hashCode(this.added) * 31;
        String str = this.skipped;
        int i = 0;
        if (str != null) {
            i = str.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "GroupNamesResult(added=" + this.added + ", skipped=" + this.skipped + ")";
    }
}
