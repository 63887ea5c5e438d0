package unnamed;

public final class ConfigMessage10Encoder implements DecisionEncoder {
    public static final ConfigMessage10Encoder INSTANCE = new ConfigMessage10Encoder();

    static {
        EncoderRegistry.register(
                EncoderRegistry.describe(
                        ConfigMessage10.class,
                        new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(
                EncoderRegistry.describe(
                        ConfigMessage10.class,
                        new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(
                EncoderRegistry.describe(
                        ConfigMessage10.class,
                        new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object message, Object context) {
        // Encoding is unsupported: a null message fails after the context cast, any other one is rejected.
        if (message == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
