/*
 * When the class initializes, it registers five numbered field encoders for ConfigEntity, each in
 * EncodingMode.DEFAULT, and it exposes a single shared instance.
 */
package unnamed;

public final class ConfigEncoders implements DecisionEncoder {
    public static final ConfigEncoders INSTANCE = new ConfigEncoders();

    static {
        Class<ConfigEntity> cls = ConfigEntity.class;
        EncoderRegistry2.register(EncoderRegistry2.annotate(cls, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry2.register(EncoderRegistry2.annotate(cls, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry2.register(EncoderRegistry2.annotate(cls, new FieldEncoder(3, EncodingMode.DEFAULT)));
        EncoderRegistry2.register(EncoderRegistry2.annotate(cls, new FieldEncoder(4, EncodingMode.DEFAULT)));
        EncoderRegistry2.register(EncoderRegistry2.annotate(cls, new FieldEncoder(5, EncodingMode.DEFAULT)));
    }

    /**
     * encode writes nothing: a null object ends in throw null, which raises NullPointerException,
     * and any other object raises ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
