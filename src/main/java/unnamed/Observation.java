/*
 * Value object holding a foreground package, an expected Condition and an input label, any of
 * which may be null. The constructor's mask lets a caller drop single arguments. equals, hashCode
 * and toString all work over the same three fields.
 */
package unnamed;

public final class Observation {
    public final Condition observedExpect;
    public final String foregroundPackage;
    public final String inputLabel;

    // Set bits in mask leave the matching parameter at its default (null).
    public Observation(String foregroundPackage, Condition observedExpect, String inputLabel, int mask) {
        // Only bits 1, 2 and 16 are checked. For example, mask 3 nulls the package and the
        // condition and keeps the label.
        if((mask & 1) != 0) {
            foregroundPackage = null;
        }

        if((mask & 2) != 0) {
            observedExpect = null;
        }

        if((mask & 16) != 0) {
            inputLabel = null;
        }

        this.foregroundPackage = foregroundPackage;
        this.observedExpect = observedExpect;
        this.inputLabel = inputLabel;
    }

    public final String getForegroundPackage() {
        return this.foregroundPackage;
    }

    public final String getInputLabel() {
        return this.inputLabel;
    }

    @Override
    public final boolean equals(Object object) {
        if(this == object) {
            return true;
        }

        if(!(object instanceof Observation)) {
            return false;
        }

        if(!Equality.areEqual(this.foregroundPackage, ((Observation)object).foregroundPackage)) {
            return false;
        }

        if(!Equality.areEqual(this.observedExpect, ((Observation)object).observedExpect)) {
            return false;
        }

        return Equality.areEqual(this.inputLabel, ((Observation)object).inputLabel);
    }

    @Override
    public final int hashCode() {
        // Null fields add 0. The package and condition combine as package × 31 + condition, are
        // scaled by 961 and passed through Failures.hashStep, and then the label hash is added.
        int v = Failures.hashStep(((this.foregroundPackage == null ? 0 : this.foregroundPackage.hashCode()) * 31 + (this.observedExpect == null ? 0 : this.observedExpect.hashCode())) * 961, 31, false);
        String label = this.inputLabel;
        return v + (label != null ? label.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // selection and localPopup are fixed text here and are not fields of this class.
        return "Observation(foregroundPackage=" + this.foregroundPackage + ", observedExpect=" + this.observedExpect + ", selection=null, localPopup=false, inputLabel=" + this.inputLabel + ")";
    }
}
