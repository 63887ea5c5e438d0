/*
 * Singleton encoder whose static block registers field encoders with EncoderRegistry3 for
 * ConfigEntity. There are seven, numbered 1 through 7, all in DEFAULT mode.
 */
package unnamed;

public final class ProtoEncoderRegistrar2 implements DecisionEncoder {
    public static final ProtoEncoderRegistrar2 INSTANCE = new ProtoEncoderRegistrar2();

    static {
        // Runs once, when the class is initialized, for example on first access to INSTANCE.
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(5, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(6, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forClass(ConfigEntity.class, new FieldEncoder(7, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object encoder) {
        // Always throws; for a null value the encoder's type is checked first
        if (value == null) {
            // The cast throws ClassCastException unless encoder is an EncoderContext; after that,
            // throw null raises NullPointerException.
            EncoderContext context = (EncoderContext) encoder;
            throw null;
        }
        // Every non-null value ends here.
        throw new ClassCastException();
    }
}
