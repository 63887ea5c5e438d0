package unnamed;

/**
 * A camera stream's dynamic range: its encoding and bit depth. Encoding 0 and bit depth 0 are
 * unspecified; encoding 1 is SDR, 2 is some HDR not yet chosen, 3 and up are the HDR formats (4
 * is HDR10). A range is fully specified once neither is left open.
 */
public final class DynamicRangeProfile {
    public static final DynamicRangeProfile UNSPECIFIED = new DynamicRangeProfile(0, 0);
    public static final DynamicRangeProfile SDR = new DynamicRangeProfile(1, 8);
    public static final DynamicRangeProfile HDR10 = new DynamicRangeProfile(4, 10);

    public final int encoding;
    public final int bitDepth;

    public DynamicRangeProfile(int encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }

    public boolean isFullySpecified() {
        return encoding != 0 && encoding != 2 && bitDepth != 0;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DynamicRangeProfile)) {
            return false;
        }
        DynamicRangeProfile range = (DynamicRangeProfile) other;
        return encoding == range.encoding && bitDepth == range.bitDepth;
    }

    @Override
    public int hashCode() {
        return (encoding ^ 1000003) * 1000003 ^ bitDepth;
    }

    @Override
    public String toString() {
        return "DynamicRange@" + Integer.toHexString(System.identityHashCode(this)) + "{encoding=" + encoding + ", bitDepth=" + bitDepth + "}";
    }
}
