package unnamed;

public final class EncoderConfig implements DecisionEncoder {
    public static final EncoderConfig INSTANCE;

    @Override
    public final void encode(Object object, Object object2) {
        if (object == null) {
            EncoderContext encoderContext = (EncoderContext) object2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        EncoderConfig encoderConfig = new EncoderConfig();
        INSTANCE = encoderConfig;
        Class<ConfigMessage10> clazz = ConfigMessage10.class;
        EncodingPolicy encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(clazz, new EncodingConfig(1, encodingPolicy)));
        clazz = ConfigMessage10.class;
        encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(clazz, new EncodingConfig(2, encodingPolicy)));
        clazz = ConfigMessage10.class;
        encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(clazz, new EncodingConfig(3, encodingPolicy)));
        clazz = ConfigMessage10.class;
        encodingPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(clazz, new EncodingConfig(4, encodingPolicy)));
    }
}
