package unnamed;

/**
 * Registers tags 1 to 3 of ConfigMessage10 through encodingProperty.
 */
public final class ConfigMessageEncoder implements DecisionEncoder {

    public static final ConfigMessageEncoder INSTANCE = new ConfigMessageEncoder();

    static {
        DecisionCodec.buildDescriptor(DecisionCodec.encodingProperty(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.encodingProperty(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.encodingProperty(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
