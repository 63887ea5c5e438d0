/*
 * Registers FieldMessage with EncoderRegistry under tags 1, 2 and 3, once each, when the class
 * loads. The shared INSTANCE never encodes anything.
 */
package unnamed;

public final class TripleFieldProtoEncoder implements ValueEncoder {
    public static final TripleFieldProtoEncoder INSTANCE = new TripleFieldProtoEncoder();

    static {
        EncoderRegistry.register(ResultFactory2.forFieldMessage(FieldMessage.class, new FieldMessageTag(1, FieldMessageEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forFieldMessage(FieldMessage.class, new FieldMessageTag(2, FieldMessageEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forFieldMessage(FieldMessage.class, new FieldMessageTag(3, FieldMessageEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // For null, the context is cast and then throw null raises NullPointerException. A
        // non-null value goes straight to ClassCastException.
        if (value == null) {
            EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        // Any non-null value is rejected.
        throw new ClassCastException();
    }
}
