/*
 * Wraps a single int so that two modes with the same number compare equal, hash alike and print as
 * "AudioRestrictionMode(value=N)".
 */
package unnamed;

public final class AudioRestrictionMode {
    public final int value;

    public AudioRestrictionMode(int value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof AudioRestrictionMode) {
            AudioRestrictionMode audioRestrictionMode = (AudioRestrictionMode)object;
            // Equality rests only on the int, so new AudioRestrictionMode(2) equals any other
            // instance built with 2.
            return this.value == audioRestrictionMode.value;
        }
        return false;
    }

    public int hashCode() {
        return Integer.hashCode(this.value);
    }

    public String toString() {
        return "AudioRestrictionMode(value=" + this.value + ")";
    }
}
