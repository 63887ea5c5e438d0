/*
 * Encodes an array of elements as one tagged group: an optional tag, a varint byte length, then
 * each element in order. The length is the sum of each element's normalized encoded size. That sum
 * is cached in cachedSize, where -1 means not yet computed, and encodeTo, encodedSize and
 * computeSize all share the cache.
 */
package unnamed;

import java.io.IOException;

public final class FieldArrayGroup extends ElementSet {
    public int cachedSize;

    public FieldArrayGroup(EncodableElement[] elements) {
        super(false, elements);
        this.cachedSize = -1;
    }

    public FieldArrayGroup() {
    }

    @Override
    public final void encodeTo(TaggedHolder out, boolean explicit) throws IOException {
        // The length has to be written before any element, so it is settled before the element
        // loop.
        out.writeOptionalTag(49, explicit);
        BaseWriter encoder = out.createEncoder();
        EncodableElement[] elements = this.elements;
        int length = elements.length;
        int size = this.cachedSize;
        int index = 0;
        // Fast path, taken when no size is cached and there are at most 16 elements. Each element
        // is normalized once, sized and kept, and then written from that same value. For example,
        // elements of 4, 6 and 2 bytes give 12, which is cached and written ahead of them.
        if (size < 0 && length <= 16) {
            Asn1Value[] values = new Asn1Value[length];
            int total = 0;
            for (int i = 0; i < length; i++) {
                total += (values[i] = elements[i].toAsn1Value().normalized()).encodedSize(true);
            }
            this.cachedSize = total;
            out.writeRawVarint32(total);
            for (; index < length; index++) {
                encoder.writeElement(values[index]);
            }
        } else {
            // Otherwise computeSize supplies the length, either from the cache or from one pass
            // that also fills the cache.
            out.writeRawVarint32(computeSize());
            for (; index < length; index++) {
                encoder.writeElement(elements[index].toAsn1Value());
            }
        }
    }

    @Override
    public final int encodedSize(boolean explicit) {
        // Wraps the content size from computeSize with the size of the tag and length prefix.
        return TaggedHolder.computeSizeWithPrefix(computeSize(), explicit);
    }

    @Override
    public final Asn1Value normalized() {
        return this;
    }

    public final int computeSize() {
        int size = this.cachedSize;
        if (size < 0) {
            int total = 0;
            for (EncodableElement element : this.elements) {
                total += element.toAsn1Value().normalized().encodedSize(true);
            }
            this.cachedSize = total;
            return total;
        }
        return size;
    }

    public FieldArrayGroup(Config config) {
        super(config);
        this.cachedSize = -1;
    }

    public FieldArrayGroup(EncodableElement[] elements, EncodableElement[] elements2) {
        super(elements, elements2);
        this.cachedSize = -1;
    }
}
