package unnamed;

public final class ConfigMessage10Encoder implements DecisionEncoder {
    public static final ConfigMessage10Encoder INSTANCE = new ConfigMessage10Encoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.eventMapping(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.eventMapping(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.eventMapping(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.eventMapping(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
