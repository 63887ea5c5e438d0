// Stands in for the package-private static readers of BouncyCastle's org.bouncycastle.asn1.ASN1InputStream
// (readTagNumber, readLength, createPrimitiveDERObject); the primitive itself is built by the served
// BouncyCastle from its DER encoding.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import org.bouncycastle.asn1.ASN1Primitive;

public final class Asn1Streams {
    private Asn1Streams() {
    }

    /** The tag number of the header octet tag, reading the following octets of a high tag number. */
    public static int readTagNumber(InputStream in, int tag) throws IOException {
        int tagNo = tag & 0x1f;
        if (tagNo == 0x1f) {
            int b = in.read();
            if (b < 31) {
                if (b < 0) {
                    throw new EOFException("EOF found inside tag value.");
                }
                throw new IOException("corrupted stream - high tag number < 31 found");
            }
            tagNo = b & 0x7f;
            if (tagNo == 0) {
                throw new IOException("corrupted stream - invalid high tag number found");
            }
            while ((b & 0x80) != 0) {
                if ((tagNo >>> 24) != 0) {
                    throw new IOException("Tag number more than 31 bits");
                }
                tagNo <<= 7;
                b = in.read();
                if (b < 0) {
                    throw new EOFException("EOF found inside tag value.");
                }
                tagNo |= b & 0x7f;
            }
        }
        return tagNo;
    }

    /**
     * The contents length, or -1 for the indefinite form. Outside parsing a length of at least limit
     * is refused.
     */
    public static int readLength(InputStream in, int limit, boolean isParsing) throws IOException {
        int length = in.read();
        if ((length >>> 7) == 0) {
            return length;
        }
        if (length == 0x80) {
            return -1;
        }
        if (length < 0) {
            throw new EOFException("EOF found when length expected");
        }
        if (length == 0xff) {
            throw new IOException("invalid long form definite-length 0xFF");
        }
        int octetsCount = length & 0x7f;
        length = 0;
        for (int i = 0; i < octetsCount; i++) {
            int octet = in.read();
            if (octet < 0) {
                throw new EOFException("EOF found reading length");
            }
            if ((length >>> 23) != 0) {
                throw new IOException("long form definite-length more than 31 bits");
            }
            length = (length << 8) + octet;
        }
        if (length >= limit && !isParsing) {
            throw new IOException("corrupted stream - out of bounds length found: " + length + " >= " + limit);
        }
        return length;
    }

    /**
     * The universal primitive of type tagNo whose contents are the rest of in. Malformed contents
     * give IllegalArgumentException.
     */
    public static ASN1Primitive createPrimitive(int tagNo, DefiniteLengthInput in, byte[][] buffers) throws IOException {
        byte[] contents = in.toByteArray();
        ByteArrayOutputStream der = new ByteArrayOutputStream(contents.length + 8);
        if (tagNo < 31) {
            der.write(tagNo);
        } else {
            der.write(0x1f);
            int shift = 28;
            while (shift > 0 && (tagNo >>> shift) == 0) {
                shift -= 7;
            }
            for (; shift > 0; shift -= 7) {
                der.write(0x80 | ((tagNo >>> shift) & 0x7f));
            }
            der.write(tagNo & 0x7f);
        }
        int length = contents.length;
        if (length < 0x80) {
            der.write(length);
        } else {
            int octets = length > 0xffffff ? 4 : length > 0xffff ? 3 : length > 0xff ? 2 : 1;
            der.write(0x80 | octets);
            for (int i = octets - 1; i >= 0; i--) {
                der.write(length >>> (i * 8));
            }
        }
        der.write(contents, 0, contents.length);
        try {
            return ASN1Primitive.fromByteArray(der.toByteArray());
        } catch (IOException | IllegalStateException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }
}
