package unnamed;

public final class DefaultEncoderRegistrar implements FieldEncoder {
    public static final DefaultEncoderRegistrar INSTANCE = new DefaultEncoderRegistrar();

    static {
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(1, IntegerEncoding.DEFAULT)));
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(2, IntegerEncoding.DEFAULT)));
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(3, IntegerEncoding.DEFAULT)));
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(4, IntegerEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncodingContext encodingContext = (EncodingContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
