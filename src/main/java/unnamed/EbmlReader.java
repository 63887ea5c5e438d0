/*
 * Holds element-reading state and decodes unsigned big-endian integers of up to eight bytes
 * through one reused buffer.
 */
package unnamed;

import java.util.ArrayDeque;

public final class EbmlReader {
    public ElementHandler handler;
    public int currentElement;
    public final byte[] buffer = new byte[8]; // 8 bytes
    public final ArrayDeque pending = new ArrayDeque();
    public final ElementSink sink = new ElementSink(2);
    public int size;
    public long value;

    /**
     * Reads n bytes and shifts each one in, most significant first, masking off the sign; bytes 01
     * 02 give 258.
     */
    public final long readBigEndianLong(ExtractorInput extractorInput, int n) {
        byte[] bytes = this.buffer;
        extractorInput.readFully(bytes, 0, n);
        long v = 0;
        for (int i = 0; i < n; i++) {
            v = (v << 8) | (((long) bytes[i]) & 255);
        }
        return v;
    }
}
