/*
 * An immutable value that records whether multiple items are allowed, whether the photo picker is
 * used, and an optional limit. It supplies value-based equality, hashing and a text form.
 */
package unnamed;

public final class GeneralOptions {
    public final boolean allowMultiple;
    /**
     * Boxed, so it may be null.
     */
    public final Long limit;
    public final boolean usePhotoPicker;

    public GeneralOptions(boolean allowMultiple, boolean usePhotoPicker, Long limit) {
        this.allowMultiple = allowMultiple;
        this.usePhotoPicker = usePhotoPicker;
        this.limit = limit;
    }

    @Override
    public final boolean equals(Object other) {
        // Requires the exact class, with the same instance short-circuiting to true. It then
        // compares allowMultiple, usePhotoPicker and limit, the same fields and order the hash
        // uses.
        if (other != null && other.getClass().equals(GeneralOptions.class)) {
            if (this != other) {
                GeneralOptions generalOptions = (GeneralOptions) other;
                if (!ObjectsUtil.areEqual(this.allowMultiple, generalOptions.allowMultiple) || !ObjectsUtil.areEqual(this.usePhotoPicker, generalOptions.usePhotoPicker) || !ObjectsUtil.areEqual(this.limit, generalOptions.limit)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Starts from the class hash times 31. It then folds in allowMultiple, usePhotoPicker and
        // limit in turn, multiplying the running sum by 31 at each step, so equal objects hash
        // equally.
        return ObjectsUtil.hashOf(this.limit) + ((ObjectsUtil.hashOf(this.usePhotoPicker) + ((ObjectsUtil.hashOf(this.allowMultiple) + (GeneralOptions.class.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "GeneralOptions(allowMultiple=" + this.allowMultiple + ", usePhotoPicker=" + this.usePhotoPicker + ", limit=" + this.limit + ")";
    }
}
