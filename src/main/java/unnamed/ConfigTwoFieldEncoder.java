/*
 * Two-binding counterpart of the three-field encoder: it registers ConfigMessage10 under configs 1
 * and 2 at class load, and its encode always throws.
 */
package unnamed;

public final class ConfigTwoFieldEncoder implements DecisionEncoder {
    public static final ConfigTwoFieldEncoder INSTANCE = new ConfigTwoFieldEncoder();

    static {
        // Registration runs once per class load, after INSTANCE is built.
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigMessage10.class, new EncodingConfig(
                1, EncodingPolicy.DEFAULT
        )));
        EncoderRegistry3.register(EncoderRegistry3.bind(ConfigMessage10.class, new EncodingConfig(
                2, EncodingPolicy.DEFAULT
        )));
    }

    @Override
    public void encode(Object message, Object encoderContext) {
        // Always throws: a null message fails after the context cast, any other value is rejected.
        if (message == null) {
            // A wrong context type fails here with ClassCastException; otherwise throw null raises
            // NullPointerException.
            EncoderContext ctx = (EncoderContext) encoderContext;
            throw null;
        }
        throw new ClassCastException();
    }

}
