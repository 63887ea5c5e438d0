/*
 * Immutable value naming a Dart entry function inside a bundle path, with an optional library
 * name. Equality, hashing and the text form use only bundlePath and function, so libraryName never
 * decides whether two instances match.
 */
package unnamed;

public final class DartEntrypoint {
    public final String bundlePath;
    public final String libraryName;
    public final String function;

    /**
     * Leaves libraryName null; the three-argument constructor is the one that sets it.
     */
    public DartEntrypoint(String bundlePath, String function) {
        this.bundlePath = bundlePath;
        this.libraryName = null;
        this.function = function;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class. A null bundlePath or function makes this throw
        // NullPointerException.
        if (obj != null && DartEntrypoint.class == obj.getClass()) {
            DartEntrypoint dartEntrypoint = (DartEntrypoint) obj;
            return this.bundlePath.equals(dartEntrypoint.bundlePath) && this.function.equals(dartEntrypoint.function);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 * bundlePath hash + function hash, the same two fields that equals
        // compares.
        return this.function.hashCode() + (this.bundlePath.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return EncoderRegistry3.i(new StringBuilder("DartEntrypoint( bundle path: ").append(this.bundlePath).append(", function: "), this.function, " )");
    }

    public DartEntrypoint(String bundlePath, String libraryName, String function) {
        this.bundlePath = bundlePath;
        this.libraryName = libraryName;
        this.function = function;
    }
}
