/*
 * Asn1Value holding raw bytes. It is encoded as a primitive value under tag 26, and getName and
 * toString both show it as hex text.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class ByteBlob extends Asn1Value implements Named {
    public final byte[] bytes;

    public ByteBlob(byte[] bytes) {
        // The caller's array is kept without copying, so changing it later changes equality, hash
        // and encoding.
        this.bytes = bytes;
    }

    @Override // unnamed.Named
    public String getName() {
        return HexFormatter.format(this.bytes);
    }

    @Override
    public int hashCode() {
        // Hash is based on content, which matches the content comparison in equalsValue.
        return ByteArrays.hashBytes(this.bytes);
    }

    @Override // unnamed.Asn1Value
    public boolean equalsValue(Asn1Value other) {
        if (!(other instanceof ByteBlob)) {
            return false;
        }
        return Arrays.equals(this.bytes, ((ByteBlob) other).bytes);
    }

    @Override // unnamed.Asn1Value
    public void encodeTo(TaggedHolder out, boolean explicit) throws IOException {
        out.writeByteArray(26, explicit, this.bytes);
    }

    @Override // unnamed.Asn1Value
    public boolean isComposite() {
        return false;
    }

    @Override // unnamed.Asn1Value
    public int encodedSize(boolean explicit) {
        // The size depends only on the byte count and the explicit flag.
        return TaggedHolder.computeSizeWithPrefix(this.bytes.length, explicit);
    }

    public String toString() {
        return HexFormatter.format(this.bytes);
    }
}
