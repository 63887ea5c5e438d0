/*
 * Registers ProtoMessage4 for field number 1 when the class loads. Its shared encoder fails on
 * every call.
 */
package unnamed;

public final class SingleFieldProtoEncoder implements ValueEncoder {
    public static final SingleFieldProtoEncoder INSTANCE = new SingleFieldProtoEncoder();

    static {
        EncoderRegistry.register(ResultFactory2.forProtoMessage(ProtoMessage4.class, new ProtoFieldDescriptor(1, ProtoIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Null gives NullPointerException via throw null, after the context cast.
        if (value == null) {
            EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        // Any non-null value is rejected.
        throw new ClassCastException();
    }
}
