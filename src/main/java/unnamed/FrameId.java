/*
 * Wraps a long as a frame identifier whose equality and hash depend only on the number, and which
 * prints as "Frame-" plus that number, so 7 becomes "Frame-7".
 */
package unnamed;

public final class FrameId {
    public final long value;

    public FrameId(long value) {
        this.value = value;
    }

    public static String describeFrame(long j) {
        return "Frame-" + j;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof FrameId) && this.value == ((FrameId) obj).value;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return describeFrame(this.value);
    }
}
