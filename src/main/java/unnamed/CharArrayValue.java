/*
 * An Asn1Value that stores text as a char array and encodes it under tag 30, two bytes per char,
 * high byte first. getName and toString build a String from the chars. equalsValue and hashCode
 * both depend only on the char contents, so equal values hash alike. encodedSize uses the same
 * byte count that encodeTo writes, which is twice the char count.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class CharArrayValue extends Asn1Value implements Named {
    public final char[] chars;

    public CharArrayValue(char[] cArr) {
        this.chars = cArr;
    }

    @Override
    public final String getName() {
        return new String(this.chars);
    }

    @Override
    public final int hashCode() {
        char[] cArr = this.chars;
        int length = cArr.length;
        // Seeded with length + 1 and mixed from the last char to the first. Example: for "A" the
        // hash starts at 2 and becomes (2 * 257) ^ 65 = 579.
        int hash = length + 1;
        while (--length >= 0) {
            hash = (hash * 257) ^ cArr[length];
        }
        return hash;
    }

    @Override
    public final boolean equalsValue(Asn1Value asn1Value) {
        if (!(asn1Value instanceof CharArrayValue)) {
            return false;
        }
        char[] cArr = ((CharArrayValue) asn1Value).chars;
        char[] cArr2 = this.chars;
        return Arrays.equals(cArr2, cArr);
    }

    @Override
    public final void encodeTo(ImplementationOptions implementationOptions, boolean z) throws IOException {
        char[] cArr = this.chars;
        int length = cArr.length;
        implementationOptions.writeOptionalTag(30, z);
        // The length prefix counts bytes, not chars, so 3 chars give 6.
        implementationOptions.writeRawVarint32(length * 2);
        byte[] bArr = new byte[8];
        // Rounds down to a multiple of four. For 6 chars i is 4, giving one 8-byte block and then
        // a tail of 2 chars written as 4 bytes.
        int i = length & (-4);
        for (int i3 = 0; i3 < i; i3 += 4) {
            char c = cArr[i3];
            char c2 = cArr[i3 + 1];
            char c3 = cArr[i3 + 2];
            char c4 = cArr[i3 + 3];
            // Shifting by '\b', the char 8, takes the high byte of each char.
            bArr[0] = (byte) (c >> '\b');
            bArr[1] = (byte) c;
            bArr[2] = (byte) (c2 >> '\b');
            bArr[3] = (byte) c2;
            bArr[4] = (byte) (c3 >> '\b');
            bArr[5] = (byte) c3;
            bArr[6] = (byte) (c4 >> '\b');
            bArr[7] = (byte) c4;
            implementationOptions.writeRawBytes(bArr, 0, 8);
        }
        // At most three chars remain here, so the tail fits in the first six bytes of the reused
        // buffer.
        if (i < length) {
            int i4 = 0;
            do {
                char c5 = cArr[i];
                bArr[i4] = (byte) (c5 >> '\b');
                bArr[i4 + 1] = (byte) c5;
                i++;
                i4 += 2;
            } while (i < length);
            implementationOptions.writeRawBytes(bArr, 0, i4);
        }
    }

    @Override
    public final boolean isComposite() {
        return false;
    }

    @Override
    public final int encodedSize(boolean z) {
        return ImplementationOptions.computeSizeWithPrefix(this.chars.length * 2, z);
    }

    public final String toString() {
        return getName();
    }
}
