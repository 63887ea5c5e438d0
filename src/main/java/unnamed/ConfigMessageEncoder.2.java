package unnamed;

/**
 * encode never returns normally: a null decision ends in a NullPointerException from "throw null",
 * any other value in a ClassCastException.
 */
public final class ConfigMessageEncoder implements DecisionEncoder {
    public static final ConfigMessageEncoder INSTANCE = new ConfigMessageEncoder();

    static {
        Class<ConfigMessage10> messageClass = ConfigMessage10.class;
        EncodingPolicy policy = EncodingPolicy.DEFAULT;
        // ConfigMessage10 is registered twice, first with config 1 and then with config 2, each on
        // the DEFAULT policy.
        EncoderRegistry3.build(
            EncoderRegistry3.annotate(
                messageClass,
                new EncodingConfig(1, policy)
            )
        );
        Class<ConfigMessage10> secondMessageClass = ConfigMessage10.class;
        EncodingPolicy secondPolicy = EncodingPolicy.DEFAULT;
        EncoderRegistry3.build(
            EncoderRegistry3.annotate(
                secondMessageClass,
                new EncodingConfig(2, secondPolicy)
            )
        );
    }

    @Override
    public final void encode(Object decision0, Object context0) {
        if (decision0 == null) {
            EncoderContext ctx = (EncoderContext) context0;
            throw null;
        }
        throw new ClassCastException();
    }
}
