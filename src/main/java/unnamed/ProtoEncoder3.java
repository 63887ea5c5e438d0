package unnamed;

/**
 * Stateless shared instance; encode accepts no message.
 */
public final class ProtoEncoder3 implements DecisionEncoder {
    public static final ProtoEncoder3 INSTANCE = new ProtoEncoder3();

    static {
        // When the class first loads, it builds two descriptors for ConfigMessage10 that differ
        // only in the first EncodingConfig argument.
        EncoderRegistry3.build(EncoderRegistry3.descriptorFor(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.descriptorFor(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object message, Object context) {
        // no message type is supported here: null fails on the context, anything else on its type
        if (message == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
