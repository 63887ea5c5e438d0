/*
 * Models an ASN.1 BOOLEAN whose single content byte is kept as given. Encoding writes tag 1 when
 * asked, a length of 1 and that byte. Truth is any nonzero byte, and equality, hashing, toString
 * and canonical() all go by truth rather than by the raw byte. fromBytes hands back the shared
 * FALSE and TRUE for 0x00 and 0xFF and wraps any other byte in a new instance.
 */
package unnamed;

import java.io.IOException;

public final class BooleanValue extends Asn1Value {
    public static final BooleanValue FALSE;
    public static final BooleanValue TRUE;

    /**
     * The raw content byte is retained even when it is neither 0x00 nor 0xFF, so re-encoding
     * reproduces the input exactly.
     */
    public final byte value;

    public BooleanValue(byte value) {
        this.value = value;
    }

    public boolean booleanValue() {
        return this.value != (byte) 0;
    }

    @Override
    public void encodeTo(TaggedHolder encoder, boolean writeTag) throws IOException {
        encoder.writeOptionalTag(1, writeTag);
        encoder.writeRawVarint32(1);
        encoder.writeRawByte(this.value);
    }

    @Override
    public int encodedSize(boolean writeTag) {
        // Content length is always one byte; only the optional tag and length prefix vary with
        // writeTag.
        return TaggedHolder.computeSizeWithPrefix(1, writeTag);
    }

    @Override
    public Asn1Value canonical() {
        // Any nonzero byte collapses to TRUE, whose byte is 0xFF as DER requires.
        return this.booleanValue() ? TRUE : FALSE;
    }

    @Override
    public boolean equalsValue(Asn1Value o) {
        if (!(o instanceof BooleanValue)) {
            return false;
        } else {
            return this.booleanValue() == ((BooleanValue) o).booleanValue();
        }
    }

    @Override
    public boolean isComposite() {
        return false;
    }

    @Override
    public String toString() {
        return this.booleanValue() ? "TRUE" : "FALSE";
    }

    @Override
    public int hashCode() {
        return this.booleanValue() ? 1 : 0;
    }

    public static BooleanValue fromBytes(byte[] data) {
        BooleanValue result;
        if (data.length == 1) {
            // Byte 0x02 still reads as true, but it stays a separate instance that encodes as
            // 0x02.
            switch (data[0]) {
                case (byte) -1:
                    result = TRUE;
                    break;
                case (byte) 0:
                    result = FALSE;
                    break;
                default:
                    result = new BooleanValue(data[0]);
                    break;
            }
        } else {
            // Empty or multi-byte input is rejected with a logged error and null, so callers must
            // handle a null result.
            Logger3.logError("BOOLEAN value should have 1 byte in it");
            result = null;
        }

        return result;
    }

    static {
        // The factory is created before the constants, and FALSE and TRUE are assigned here
        // because fromBytes and canonical return them directly.
        new TypedFactory(BooleanValue.class, 1);
        FALSE = new BooleanValue((byte) 0);
        TRUE = new BooleanValue((byte) -1);
    }
}
