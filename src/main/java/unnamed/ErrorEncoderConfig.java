/*
 * Registers one encoding configuration for ConfigMessage10, tag 1 with the default policy, and
 * exposes a shared instance usable wherever a DecisionEncoder is expected.
 */
package unnamed;

public final class ErrorEncoderConfig implements DecisionEncoder {
    public static final ErrorEncoderConfig INSTANCE = new ErrorEncoderConfig();

    static {
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object decision, Object encoderContext) {
        if (decision == null) {
            EncoderContext ctx = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }
}
