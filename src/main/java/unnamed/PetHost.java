/*
 * Value object for a host entry with a reference, a display label and a flag for whether it is the
 * current one.
 */
package unnamed;

public final class PetHost {
    public final String ref;
    public final String label;
    public final boolean current;

    public PetHost(String ref, String label, boolean current) {
        this.ref = ref;
        this.label = label;
        this.current = current;
    }

    /**
     * ref and label are dereferenced directly, so a null in either makes equals and hashCode throw
     * NullPointerException. hashCode mixes ref, label and current, matching the fields equals
     * compares.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PetHost) {
                PetHost petHost = (PetHost) obj;
                return this.ref.equals(petHost.ref) && this.label.equals(petHost.label) && this.current == petHost.current;
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        return Boolean.hashCode(this.current) + IdGenerator.hashWith(this.ref.hashCode() * 31, 31, this.label);
    }

    public final String toString() {
        return Failures.appendBoolean(IdGenerator.builderOf("PetHost(ref=", this.ref, ", label=", this.label, ", current="), this.current, ")");
    }
}
