/*
 * Provides one shared encoder instance. When the class loads, it registers two encoding
 * configurations for ConfigMessage10, numbered 1 and 2, both with the default policy.
 */
package unnamed;

public final class TelemetryEncoder implements DecisionEncoder {
    public static final TelemetryEncoder INSTANCE = new TelemetryEncoder();

    @Override // DecisionEncoder
    public final void encode(Object message, Object dataEncoder) {
        if (message == null) {
            EncoderContext encodingContext = (EncoderContext) dataEncoder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        // Each configure result is registered on its own line, so ConfigMessage10 gets one
        // registration per number.
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }
}
