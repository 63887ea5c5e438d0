/*
 * Holds a binary attachment (MIME type, filename, description and raw bytes) with value-based
 * equality that compares the byte array by content.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class DataPart extends NamedValue2 {
    public final String mimeType;
    public final String filename;
    public final String description;
    public final byte[] data;

    public DataPart(String mimeType, String filename, String description, byte[] data) {
        super("");
        this.mimeType = mimeType;
        this.filename = filename;
        this.description = description;
        this.data = data;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || DataPart.class != obj.getClass()) {
            return false;
        }
        DataPart dataPart = (DataPart) obj;
        // Only mimeType may be null here; a null filename or description in this object throws
        // NullPointerException.
        return Objects.equals(this.mimeType, dataPart.mimeType) && this.filename.equals(dataPart.filename) && this.description.equals(dataPart.description) && Arrays.equals(this.data, dataPart.data);
    }

    public final int hashCode() {
        String str = this.mimeType;
        // The MIME type hash (0 when null) plus 527 is multiplied by 31, then filename and
        // description are folded in with IdGenerator.combine. Finally the content hash of data is
        // added, which matches the content comparison in equals.
        return Arrays.hashCode(this.data) + IdGenerator.combine(IdGenerator.combine(((str != null ? str.hashCode() : 0) + 527) * 31, 31, this.filename), 31, this.description);
    }

    public final String toString() {
        return this.value + ": mimeType=" + this.mimeType + ", filename=" + this.filename + ", description=" + this.description;
    }
}
