/*
 * Static helpers that pack ints and longs into byte arrays and read them back, in little-endian or
 * big-endian order, at a caller-given offset. The array must have 4 bytes per int and 8 per long
 * past the offset, or an ArrayIndexOutOfBoundsException follows.
 */
package unnamed;

public abstract class ByteOrderCodec {

    public static void writeIntLE(int value, int offset, byte[] bytes) {
        bytes[offset] = (byte) value;
        bytes[offset + 1] = (byte) (value >>> 8);
        bytes[offset + 2] = (byte) (value >>> 16);
        bytes[offset + 3] = (byte) (value >>> 24);
    }

    public static void writeLongBE(long value, int offset, byte[] bytes) {
        // The high 32 bits go first, then the low 32 bits at offset + 4, so 0x0102030405060708L is
        // written as bytes 01 through 08.
        writeIntBE((int) (value >>> 32), offset, bytes);
        writeIntBE((int) (value & 0x00000000FFFFFFFFL), offset + 4, bytes);
    }

    public static int readIntBE(byte[] bytes, int offset) {
        // The top byte is shifted unmasked because its sign bits are pushed out of the int. The
        // other three are masked with 255 so a negative byte cannot set higher bits.
        return bytes[offset + 3] & 255 | (bytes[offset] << 24) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset + 2] & 255) << 8);
    }

    public static void writeIntBE(int value, int offset, byte[] bytes) {
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }

    // Reads two consecutive big-endian longs from the start of the array.
    public static void readLongsBE(byte[] bytes, long[] out) {
        int offset = 0;
        for (int index = 0; index < 2; index++) {
            // Each int is masked to 0xFFFFFFFFL before combining so a negative low word does not
            // fill the high word with ones. bytes needs 16 bytes and out 2 slots.
            long value = ((readIntBE(bytes, offset) & 0xFFFFFFFFL) << 32) | (0xFFFFFFFFL & readIntBE(bytes, offset + 4));
            out[index] = value;
            offset += 8;
        }
    }

    public static int readIntLE(byte[] bytes, int offset) {
        // Same as readIntBE with the order reversed: bytes[offset] is the lowest byte.
        return ((bytes[offset + 1] & 255) << 8) | (bytes[offset] & 255) | ((bytes[offset + 2] & 255) << 16) | (bytes[offset + 3] << 24);
    }
}
