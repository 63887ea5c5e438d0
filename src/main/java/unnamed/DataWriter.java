package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * Writes protobuf wire format to a stream: tags, varints and length-delimited bytes. wrapper is the
 * holder that nested writes go back through.
 */
public final class DataWriter {
    public final OutputStream out;
    public TaggedHolder wrapper;

    public DataWriter(OutputStream out) {
        this.out = out;
    }

    /** A field's tag: its number shifted left by three, or'd with the wire type. */
    public final void writeTag(int fieldNumber, int wireType) {
        writeVarint((fieldNumber << 3) | wireType);
    }

    /** A length-delimited field (wire type 2) holding the bytes. */
    public final void writeBytes(int fieldNumber, ByteChunk bytes) {
        writeTag(fieldNumber, 2);
        writeVarint(bytes.size());
        try {
            bytes.writeTo(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public final void writeVarint(int value) {
        try {
            while ((value & ~0x7F) != 0) {
                out.write((value & 0x7F) | 0x80);
                value >>>= 7;
            }
            out.write(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
