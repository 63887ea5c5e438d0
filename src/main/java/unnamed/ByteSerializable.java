/*
 * Produces two byte encodings of an object's ASN.1 value and bases equality and hashing on that
 * value. toBytes encodes through a TaggedHolder wrapping an in-memory buffer, while toWireBytes
 * lets the value write itself into the buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class ByteSerializable implements Asn1Convertible {
    public final byte[] toBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Asn1Value value = toAsn1Value();
        value.encodeTo(new TaggedHolder(7, byteArrayOutputStream), true);
        return byteArrayOutputStream.toByteArray();
    }

    public final byte[] toWireBytes() throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        toAsn1Value().writeTo(byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Asn1Convertible)) {
            return false;
        }
        // Any Asn1Convertible can compare equal, not only subclasses; each comparison and each
        // hashCode call rebuilds the ASN.1 value.
        return toAsn1Value().valueEquals(((Asn1Convertible) obj).toAsn1Value());
    }

    @Override
    public int hashCode() {
        return toAsn1Value().hashCode();
    }
}
