package unnamed;

public final class ConfigTwoFieldEncoder implements DecisionEncoder {
    public static final ConfigTwoFieldEncoder INSTANCE;

    static {
        ConfigTwoFieldEncoder instance = new ConfigTwoFieldEncoder();
        INSTANCE = instance;
        EncoderRegistry3.register(
                EncoderRegistry3.createProtoEntry(
                        ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(
                EncoderRegistry3.createProtoEntry(
                        ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object decision, Object encoder) {
        if (decision == null) {
            EncoderContext context = (EncoderContext) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
