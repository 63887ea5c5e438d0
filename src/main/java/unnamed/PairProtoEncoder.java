/*
 * Registers ProtoMessage4 with EncoderRegistry for field numbers 1 and 2 when the class loads. Its
 * shared encoder instance fails on every call.
 */
package unnamed;

public final class PairProtoEncoder implements ValueEncoder {
    public static final PairProtoEncoder INSTANCE = new PairProtoEncoder();

    static {
        EncoderRegistry.register(ResultFactory2.forProtoMessage(ProtoMessage4.class, new ProtoFieldDescriptor(1, ProtoIntEncoding.DEFAULT)));
        EncoderRegistry.register(ResultFactory2.forProtoMessage(ProtoMessage4.class, new ProtoFieldDescriptor(2, ProtoIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        // Null ends in NullPointerException through throw null, unless the context cast fails
        // first with ClassCastException.
        if (value == null) {
            EncodingContext encodingContext = (EncodingContext) context;
            throw null;
        }
        // Any non-null value is rejected.
        throw new ClassCastException();
    }
}
