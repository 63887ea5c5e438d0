/*
 * Byte-string value that compares, hashes and prints by content, shown as hex.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

/**
 * A byte-string value encoded with tag 18.
 */
public final class OctetStringValue extends Asn1Value implements Named {

    public final byte[] bytes;

    public OctetStringValue(byte[] bytes) {
        // The array is kept as given, not copied, so later changes by the caller alter equality,
        // hashing and encoding.
        this.bytes = bytes;
    }

    @Override
    public String getName() {
        return HexUtil.toHex(bytes);
    }

    @Override
    public int hashCode() {
        return ByteArrays.hashBytes(bytes);
    }

    @Override
    public boolean equalsValue(Asn1Value other) {
        // Content comparison, in step with hashBytes over the same array.
        return other instanceof OctetStringValue && Arrays.equals(bytes, ((OctetStringValue) other).bytes);
    }

    @Override
    public void encodeTo(TaggedHolder writer, boolean inSequence) throws IOException {
        writer.writeByteArray(18, inSequence, bytes);
    }

    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public int encodedSize(boolean inSequence) {
        // Passes the same inSequence flag that encodeTo receives, along with the raw byte count.
        return TaggedHolder.computeSizeWithPrefix(bytes.length, inSequence);
    }

    @Override
    public String toString() {
        return HexUtil.toHex(bytes);
    }

}
