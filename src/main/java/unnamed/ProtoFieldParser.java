package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Utility for parsing binary payloads into field records.
 */
public abstract class ProtoFieldParser {

    /**
     * Parses the records of the given buffer in order. Each record's payload is a slice of a
     * read-only view of the buffer, so it shares the buffer's content.
     */
    public static ArrayList<FieldRecord> parseRecords(ByteBuffer data) {
        ByteBuffer buffer = data.asReadOnlyBuffer();
        ArrayList<FieldRecord> result = new ArrayList<>();

        while (buffer.hasRemaining()) {
            int record = buffer.get();
            int expectedSize;
            // In the header byte, bits 3-6 hold windowId (0-15). Bit 2 means one byte is skipped.
            // Bit 1 means a varint length follows. Without bit 1, the record takes the rest of the
            // buffer.
            int windowId = (record >> 3) & 0b1111;

            if (((record >> 2) & 1) != 0) {
                // skip 1 byte
                buffer.get();
            }

            if (((record >> 1) & 1) != 0) {
                // length as a little-endian base-128 varint of at most 8 bytes
                int limbSize = 0;
                // Bytes 0x96 0x01 give 0x16 + (1 << 7) = 150. Running out of bytes throws
                // BufferUnderflowException.
                for (int next = 0; next < 8; next++) {
                    int b = buffer.get();
                    limbSize
                            |= (b & 0b1111_111) << (7 * next);
                    if ((b & 0x80) == 0) {
                        break;
                    }
                }

                expectedSize = limbSize;
            } else {
                expectedSize = buffer.remaining();
            }

            // The view covers exactly the payload. A length past the buffer's end makes limit
            // throw IllegalArgumentException.
            ByteBuffer view = buffer.duplicate();
            ((Buffer) view).limit(buffer.position() + expectedSize);

            result.add(new FieldRecord(windowId, view));
            ((Buffer) buffer).position(buffer.position() + expectedSize);
        }

        return result;
    }
}
