/*
 * Immutable value holding width, height and format, with equality, hashing and text all built from
 * the three fields.
 */
package unnamed;

public final class InputConfigData {

    public final int width;

    public final int height;

    public final int format;

    public InputConfigData(int i10, int i11, int i12) {
        this.width = i10;
        this.height = i11;
        this.format = i12;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InputConfigData)) {
            return false;
        }
        InputConfigData inputConfigData = (InputConfigData) obj;
        // Two instances are equal only when all three ints match; 640x480 with format 1 differs
        // from 640x480 with format 2.
        if (this.width == inputConfigData.width && this.height == inputConfigData.height && this.format == inputConfigData.format) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Width times 31 and the height are mixed by Failures.mixHash, then the format is added,
        // so equal objects hash alike.
        return Integer.hashCode(this.format) + Failures.mixHash(this.height, Integer.hashCode(this.width) * 31, 31);
    }

    @Override
    public final String toString() {
        int i10 = this.width;
        int i11 = this.height;
        int i12 = this.format;
        return "InputConfigData(width=" + i10 + ", height=" + i11 + ", format=" + i12 + ")";
    }
}
