/*
 * Immutable value holding a reason, a package name, a sentence and a target projection. It
 * provides field-by-field equals, hashCode and toString.
 */
package unnamed;

public final class DispatchTargetConfirmation {

    public final String reason;
    public final String packageName;
    public final String sentence;
    public final String targetProjection;

    public DispatchTargetConfirmation(String reason, String packageName, String sentence, String targetProjection) {
        // getClass throws NullPointerException right away when sentence is null. The other three
        // arguments are not checked here.
        sentence.getClass();
        this.reason = reason;
        this.packageName = packageName;
        this.sentence = sentence;
        this.targetProjection = targetProjection;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof DispatchTargetConfirmation) {
                DispatchTargetConfirmation other = (DispatchTargetConfirmation) obj;
                // reason and targetProjection are compared by calling equals on them directly, so
                // a null in this object throws. packageName and sentence go through Equality.equal
                // instead.
                return this.reason.equals(other.reason) && Equality.equal(this.packageName, other.packageName) && Equality.equal(this.sentence, other.sentence) && this.targetProjection.equals(other.targetProjection);
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds reason, packageName (0 when null) and sentence in that order with multiplier 31.
        // sentence is mixed in by IdGenerator.combine, and targetProjection is added last.
        int hashCode = (this.reason.hashCode() * 31) + (this.packageName == null ? 0 : this.packageName.hashCode());
        return this.targetProjection.hashCode() + IdGenerator.combine(hashCode * 31, 31, this.sentence);
    }

    @Override
    public final String toString() {
        return IdGenerator.toStringBuilder("DispatchTargetConfirmation(reason=", this.reason, ", packageName=", this.packageName, ", sentence=").append(this.sentence).append(", targetProjection=").append(this.targetProjection).append(")").toString();
    }
}
