/*
 * Immutable result holding an added count, a found flag and a nullable stop reason, with equality
 * and hashing based on all three.
 */
package unnamed;

public final class PageRead {
    public final int added;
    public final boolean found;
    public final String stopReason;

    /**
     * Arguments come as count, stop reason, flag, which differs from the field order, so callers
     * must not swap the last two.
     */
    public PageRead(int i, String str, boolean z) {
        this.added = i;
        this.found = z;
        this.stopReason = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PageRead)) {
            return false;
        }
        PageRead pageRead = (PageRead) obj;
        // The two primitive fields are compared first; stopReason goes through Equality.a since
        // either side may be null.
        if (this.added != pageRead.added) {
            return false;
        }
        if (this.found != pageRead.found) {
            return false;
        }
        if (!Equality.a(this.stopReason, pageRead.stopReason)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int b = MacroRenderer$$ExternalSyntheticOutline0.b(Integer.hashCode(this.added) * 31, 31, this.found);
        String str = this.stopReason;
        // A null stopReason adds 0, so the hash then depends only on added and found.
        if (str == null) {
            return b + 0;
        }
        return b + str.hashCode();
    }

    @Override
    public final String toString() {
        return EncoderRegistry3.i(new StringBuilder("PageRead(added=").append(this.added).append(", found=").append(this.found).append(", stopReason="), this.stopReason, ")");
    }
}
