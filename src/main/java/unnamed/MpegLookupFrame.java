/*
 * Immutable value for an ID3 MLLT frame. It passes the frame id to NamedValue2 and holds the
 * reference spacing in frames, bytes and milliseconds, plus two deviation arrays. equals and
 * hashCode compare the arrays by content, so two frames built from equal data match.
 */
package unnamed;

import java.util.Arrays;

// MPEG lookup table frame
public final class MpegLookupFrame extends NamedValue2 {

    public MpegLookupFrame(int framesBetweenReference, int bytesBetweenReference, int millisecondsBetweenReference, int[] bytesDeviations, int[] millisecondsDeviations) {
        super("MLLT");
        this.framesBetweenReference = framesBetweenReference;
        this.bytesBetweenReference = bytesBetweenReference;
        this.millisecondsBetweenReference = millisecondsBetweenReference;
        // The arrays are stored as given, not copied, so later changes by the caller alter equals
        // and hashCode.
        this.bytesDeviations = bytesDeviations;
        this.millisecondsDeviations = millisecondsDeviations;
    }

    public final int bytesBetweenReference;

    public final int framesBetweenReference;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || MpegLookupFrame.class != o.getClass()) {
            return false;
        }
        MpegLookupFrame mpegLookupFrame = (MpegLookupFrame) o;
        return this.framesBetweenReference == mpegLookupFrame.framesBetweenReference && this.bytesBetweenReference == mpegLookupFrame.bytesBetweenReference && this.millisecondsBetweenReference == mpegLookupFrame.millisecondsBetweenReference && Arrays.equals(this.bytesDeviations, mpegLookupFrame.bytesDeviations) && Arrays.equals(this.millisecondsDeviations, mpegLookupFrame.millisecondsDeviations);
    }

    @Override
    public final int hashCode() {
        // Fields fold in the same order as in equals (frames, bytes, milliseconds, bytes
        // deviations, milliseconds deviations), each step multiplied by 31 from a seed of 527.
        return Arrays.hashCode(this.millisecondsDeviations) + ((Arrays.hashCode(this.bytesDeviations) + ((((((527 + this.framesBetweenReference) * 31) + this.bytesBetweenReference) * 31) + this.millisecondsBetweenReference) * 31)) * 31);
    }

    public final int[] bytesDeviations;
    public final int millisecondsBetweenReference;
    public final int[] millisecondsDeviations;
}
