/*
 * A singleton DecisionEncoder. Its class initializer builds five EncoderRegistry3 descriptors for
 * ConfigMessage10, numbered 1 to 5 with EncodingPolicy.DEFAULT, and keeps none of the results.
 * encode never returns normally.
 */
package unnamed;

public final class OkEncoder implements DecisionEncoder {
    public static final OkEncoder INSTANCE;

    static {
        // INSTANCE is assigned before the builds run. Still, if any build throws, class
        // initialization fails and the class cannot be used.
        OkEncoder okEncoder = new OkEncoder();
        INSTANCE = okEncoder;
        EncoderRegistry3.build(EncoderRegistry3.describeConfig(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeConfig(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeConfig(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeConfig(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeConfig(ConfigMessage10.class, new EncodingConfig(5, EncodingPolicy.DEFAULT)));
    }

    // Every call fails: a null value throws after the context cast, any other value is rejected.
    @Override
    public final void encode(Object arg0, Object arg1) {
        if (arg0 == null) {
            EncoderContext context = (EncoderContext) arg1;
            throw null;
        }
        throw new ClassCastException();
    }
}
