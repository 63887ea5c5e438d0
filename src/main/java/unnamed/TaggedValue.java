/*
 * Asn1Value wrapping a ByteStringValue. It compares and sizes through the wrapped value but writes
 * its own tag before the bytes, and it is its own canonical and normalized form.
 */
package unnamed;

import java.io.IOException;

public final class TaggedValue extends Asn1Value {

    public final ByteStringValue delegate;

    public TaggedValue(ByteStringValue value) {
        this.delegate = value;
    }

    @Override
    public final int hashCode() {
        // Depends only on the wrapped contents, in line with equalsValue, which also compares only
        // the wrapped values.
        return ~ByteArrays.hashBytes(this.delegate.contents);
    }

    @Override
    public final boolean equalsValue(Asn1Value other) {

        if (!(other instanceof TaggedValue)) {
            return false;
        }

        TaggedValue cast = (TaggedValue) other;

        return this.delegate.equalsValue(cast.delegate);
    }

    @Override
    public final void encodeTo(TaggedHolder output, boolean allow_optional) throws IOException {
        // The optional tag goes first, then the contents with a fixed non-optional tag. The size
        // reported by encodedSize comes from the delegate alone.
        output.writeOptionalTag(7, allow_optional);
        output.writeByteArray(25, false, this.delegate.contents);
    }

    @Override
    public final boolean isComposite() {
        return false;
    }

    @Override
    public final int encodedSize(boolean allow_optional) {
        return this.delegate.encodedSize(allow_optional);
    }

    @Override
    public final Asn1Value canonical() {
        return this;
    }

    @Override
    public final Asn1Value normalized() {
        return this;
    }
}
