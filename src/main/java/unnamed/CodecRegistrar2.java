/*
 * Singleton ObjectEncoder whose class initialization builds protobuf field properties for field
 * numbers 1 to 5 with default integer encoding. Its encode method never returns normally.
 */
package unnamed;

public final class CodecRegistrar2 implements ObjectEncoder {
    public static final CodecRegistrar2 INSTANCE = new CodecRegistrar2();

    static {
        FieldProperties.build(FieldProperties.of(Protobuf.class, new ProtobufImpl(1, IntEncoding.DEFAULT)));
        FieldProperties.build(FieldProperties.of(Protobuf.class, new ProtobufImpl(2, IntEncoding.DEFAULT)));
        FieldProperties.build(FieldProperties.of(Protobuf.class, new ProtobufImpl(3, IntEncoding.DEFAULT)));
        FieldProperties.build(FieldProperties.of(Protobuf.class, new ProtobufImpl(4, IntEncoding.DEFAULT)));
        FieldProperties.build(FieldProperties.of(Protobuf.class, new ProtobufImpl(5, IntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // With a null object, getClass fails first if the context is null, and throw null raises a
        // NullPointerException anyway; any other object gets a ClassCastException.
        if (obj == null) {
            ((ObjectEncoderContext) obj2).getClass();
            throw null;
        }
        throw new ClassCastException();
    }
}
