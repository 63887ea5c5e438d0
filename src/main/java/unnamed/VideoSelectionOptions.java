/*
 * An immutable value holding an optional maximum duration in seconds, compared by value. A null
 * duration is allowed.
 */
package unnamed;

public final class VideoSelectionOptions {

    public final Long maxDurationSeconds;

    public VideoSelectionOptions(Long maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == null) return false;
        // An exact class match is required before the field is compared.
        if (getClass() != other.getClass()) return false;
        if (this == other) return true;
        // Two instances are equal when ObjectsUtil.equal reports their durations equal.
        return ObjectsUtil.equal(maxDurationSeconds, ((VideoSelectionOptions) other).maxDurationSeconds);
    }

    @Override
    public final int hashCode() {
        // Combines the field's hash with 31 times the class's hash code.
        return ObjectsUtil.hash(maxDurationSeconds) + getClass().hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "VideoSelectionOptions(maxDurationSeconds=" + maxDurationSeconds + ")";
    }
}
