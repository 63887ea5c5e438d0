package unnamed;

public final class ModuleEncoderRegistrar implements FieldEncoder {
    public static final ModuleEncoderRegistrar INSTANCE = new ModuleEncoderRegistrar();

    static {
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(1, IntegerEncoding.DEFAULT)));
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(2, IntegerEncoding.DEFAULT)));
        FieldDescriptors.build(ResultFactory2.withProperty(ProtobufTag.class, new ProtobufTagImpl(3, IntegerEncoding.DEFAULT)));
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
