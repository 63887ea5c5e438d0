/*
 * Holds an ASN.1 PrintableString, universal tag 19, as raw bytes. Its encoding, equality, hash and
 * text form all come from those bytes. The constructor keeps the caller's array without copying,
 * so later changes to that array change this value.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class PrintableStringValue extends Asn1Value implements Named {
    public final byte[] data;

    public PrintableStringValue(byte[] bytes) {
        this.data = bytes;
    }

    @Override
    public final boolean equalsValue(Asn1Value obj) {
        if (!(obj instanceof PrintableStringValue)) {
            return false;
        }
        byte[] bytes = ((PrintableStringValue) obj).data;
        // Equal only to another PrintableStringValue with byte-for-byte equal contents.
        return Arrays.equals(this.data, bytes);
    }

    @Override
    public final int encodedSize(boolean includeTag) {
        return TaggedHolder.encodingLength(this.data.length, includeTag);
    }

    @Override
    public final void encodeTo(TaggedHolder out, boolean includeTag) throws IOException {
        out.writeEncoding(19, includeTag, this.data);
    }

    @Override
    public final String toString() {
        return ByteStrings.fromBytes(this.data);
    }

    @Override
    public final boolean isComposite() {
        return false;
    }

    @Override
    public final String getName() {
        return ByteStrings.fromBytes(this.data);
    }

    @Override
    public final int hashCode() {
        byte[] data = this.data;
        return ByteArrays.hashBytes(data);
    }
}
