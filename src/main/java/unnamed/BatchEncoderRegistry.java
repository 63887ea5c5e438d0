package unnamed;

public final class BatchEncoderRegistry implements DecisionEncoder {
    public static final BatchEncoderRegistry INSTANCE = new BatchEncoderRegistry();

    // Builds the field descriptors for tags 1 to 6.
    static {
        EncoderRegistry3.build(EncoderRegistry3.withProperty(ProtoField.class, new ProtoFieldImpl(1, IntegerEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withProperty(ProtoField.class, new ProtoFieldImpl(2, IntegerEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withProperty(ProtoField.class, new ProtoFieldImpl(3, IntegerEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withProperty(ProtoField.class, new ProtoFieldImpl(4, IntegerEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withProperty(ProtoField.class, new ProtoFieldImpl(5, IntegerEncoding.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withProperty(ProtoField.class, new ProtoFieldImpl(6, IntegerEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object v1) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) v1;
            throw null;
        }
        throw new ClassCastException();
    }
}
