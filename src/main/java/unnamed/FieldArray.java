package unnamed;

import java.io.IOException;

/**
 * Field array that encodes its elements as one group.
 */
public final class FieldArray extends AbstractFieldArray {
    @Override
    public final FieldWriter newWriter() {
        return new ArrayFieldWriter(false, fields);
    }

    @Override
    public final void writeTo(TaggedHolder holder, boolean context) throws IOException {
        holder.writeGroupArray(context, 48, fields);
    }

    @Override
    public final int computeSize(boolean context) {
        // The header costs 4 bytes when context is true and 3 when it is false. Each element then
        // adds its own size.
        int size = context ? 4 : 3;

        int length = fields.length;
        for (int index = 0; index < length; index++) {
            // Elements are always sized with context true, whatever the outer context. This
            // matches writeTo, which writes all of them as one group.
            size += fields[index].resolve().computeSize(true);
        }

        return size;
    }

    @Override
    public final FieldReader newReader() {
        return new ArrayFieldReader(readerChunks());
    }

    @Override
    public final FieldBuilder newBuilder() {
        FieldBuilder[] builders = builderChunks();
        return new ChunkedBytes(ChunkedBytes.concatChunks(builders), builders);
    }

    /**
     * Creates a new array of fields for encoding.
     */
    public FieldArray() {
    }


    /**
     * Creates an array from an existing container.
     */
    public FieldArray(Asn1Value clone) {
        super(clone);
    }

    /**
     * Creates a new array with the provided value.
     */
    public FieldArray(ArrayBuffer asn1Value) {
        super(asn1Value);
    }
}
