/*
 * Value object wrapping one non-null label: equality, the hash and the Replaced(label=...) text
 * all come from that label alone.
 */
package unnamed;

public final class ReplacedLabel implements TargetOutcome {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReplacedLabel)) {
            return false;
        }
        ReplacedLabel replacedLabel = (ReplacedLabel) obj;
        if (!Equality.areEqual(this.label, replacedLabel.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.label.hashCode();
    }

    @Override
    public final String toString() {
        return StringHelpers.concat("Replaced(label=", this.label, ")");
    }

    public final String label;

    public ReplacedLabel(String str) {
        // getClass rejects null with a NullPointerException up front, which lets hashCode call
        // label.hashCode without a check.
        str.getClass();
        this.label = str;
    }
}
