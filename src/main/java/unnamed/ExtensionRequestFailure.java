/*
 * Value object pairing request metadata with a frame number; its to2 answers are fixed (f gives
 * null, m false, o 0), and only the two fields take part in equality and hashing.
 */
package unnamed;

public final class ExtensionRequestFailure implements to2 {
    public final uo2 requestMetadata;
    public final long frameNumber;

    public ExtensionRequestFailure(uo2 requestMetadata, long frameNumber) {
        // Throws NullPointerException on null metadata before anything is stored.
        requestMetadata.getClass();
        this.requestMetadata = requestMetadata;
        this.frameNumber = frameNumber;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ExtensionRequestFailure)) {
            return false;
        }
        ExtensionRequestFailure that = (ExtensionRequestFailure) other;
        return Equality.areEqual(requestMetadata, that.requestMetadata) && frameNumber == that.frameNumber;
    }

    @Override
    public final Object f(ow serviceKey) {
        return null;
    }

    @Override
    public final int hashCode() {
        int result = mm0.b(requestMetadata.hashCode() * 31, 31, false);
        int result2 = HashMixer.mixLong(frameNumber, result, 31);
        return Integer.hashCode(0) + result2;
    }

    @Override
    public final boolean m() {
        return false;
    }

    @Override
    public final int o() {
        return 0;
    }

    @Override
    public final String toString() {
        // wasImageCaptured and reason are printed as constants; the frame number is formatted
        // through ly0.a.
        return "ExtensionRequestFailure(requestMetadata=" + requestMetadata + ", wasImageCaptured=false, frameNumber=" + ly0.a(frameNumber) + ", reason=0)";
    }
}
