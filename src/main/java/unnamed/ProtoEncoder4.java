/*
 * Singleton EntityEncoder reached through INSTANCE. Loading the class builds two FieldTag property
 * entries, one numbered 1 and one numbered 2, both in EncodingMode.DEFAULT, and passes each to
 * EncoderRegistry.descriptor.
 */
package unnamed;

public final class ProtoEncoder4 implements EntityEncoder {
    public static final ProtoEncoder4 INSTANCE = new ProtoEncoder4();

    static {
        Class<FieldTag> tagClass = FieldTag.class;
        EncodingMode mode = EncodingMode.DEFAULT;
        EncoderRegistry.descriptor(EncoderRegistry.property(tagClass, new EncodingConfig(1, mode)));

        Class<FieldTag> tagClass2 = FieldTag.class;
        EncodingMode mode2 = EncodingMode.DEFAULT;
        EncoderRegistry.descriptor(EncoderRegistry.property(tagClass2, new EncodingConfig(2, mode2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext ctx = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
