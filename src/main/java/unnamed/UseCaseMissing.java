/*
 * Value object pairing a required-use-cases string with the feature that requires it, with
 * equality, hashing and text all built from both fields.
 */
package unnamed;

public final class UseCaseMissing implements Codec {
    public final String requiredUseCases;

    public final FeatureItem featureRequiring;

    public UseCaseMissing(
            String requiredUseCases,
            FeatureItem featureRequiring
    ) {
        featureRequiring.getClass();
        this.requiredUseCases = requiredUseCases;
        this.featureRequiring = featureRequiring;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof UseCaseMissing && this.requiredUseCases.equals(((UseCaseMissing) obj).requiredUseCases) && Objects2.areEqual(this.featureRequiring, ((UseCaseMissing) obj).featureRequiring);
        }
        return true;
    }

    public final int hashCode() {
        // Takes 31 times the string's hash plus the feature's hash, covering the same two fields
        // as equals; a string hash of 2 and a feature hash of 5 give 67.
        return this.featureRequiring.hashCode() + (this.requiredUseCases.hashCode() * 31);
    }

    public final String toString() {
        return "UseCaseMissing(requiredUseCases=" + this.requiredUseCases + ", featureRequiring=" + this.featureRequiring + ")";
    }
}
