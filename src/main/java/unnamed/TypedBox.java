/*
 * Wraps a DecoderFormat and reports a single fixed integer type code through TypedElement.
 */
package unnamed;

public final class TypedBox implements TypedElement {
    public final DecoderFormat format;

    public TypedBox(DecoderFormat decoderFormat) {
        this.format = decoderFormat;
    }

    @Override
    public final int getType() {
        return 1718776947;
    }
}
