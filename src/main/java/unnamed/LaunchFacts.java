/*
 * Immutable record of five launch booleans. equals, hashCode and toString each use all five
 * fields.
 */
package unnamed;

public final class LaunchFacts {
    public final boolean launchAttempted;
    public final boolean created;
    public final boolean closed;
    public final boolean wrongMain;
    public final boolean cleanupPending;

    public LaunchFacts(boolean launchAttempted, boolean created, boolean closed, boolean wrongMain, boolean cleanupPending) {
        this.launchAttempted = launchAttempted;
        this.created = created;
        this.closed = closed;
        this.wrongMain = wrongMain;
        this.cleanupPending = cleanupPending;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LaunchFacts)) {
            return false;
        }
        LaunchFacts facts = (LaunchFacts) obj;
        // Two instances are equal only when all five flags match.
        return this.launchAttempted == facts.launchAttempted && this.created == facts.created && this.closed == facts.closed && this.wrongMain == facts.wrongMain && this.cleanupPending == facts.cleanupPending;
    }

    @Override
    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false. launchAttempted's hash times 31
        // is folded with created, closed and wrongMain through HashUtils.combine, and
        // cleanupPending's hash is added last. Every field that equals compares feeds the hash.
        return Boolean.hashCode(this.cleanupPending) + HashUtils.combine(HashUtils.combine(HashUtils.combine(Boolean.hashCode(this.launchAttempted) * 31, 31, this.created), 31, this.closed), 31, this.wrongMain);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Facts(launchAttempted=");
        sb.append(this.launchAttempted);
        sb.append(", created=");
        sb.append(this.created);
        sb.append(", closed=");
        // The helpers receive closed, the wrongMain label and value, the cleanupPending label and
        // value, and the closing parenthesis, in output order.
        HashUtils.appendFields(sb, this.closed, ", wrongMain=", this.wrongMain, ", cleanupPending=");
        return HashUtils.appendLast(sb, this.cleanupPending, ")");
    }
}
