/*
 * Registers three field descriptors for ConfigEntity, numbered 1, 2 and 3 with the default
 * encoding mode, when the class is first initialized. It also exposes one shared instance whose
 * encode method always throws.
 */
package unnamed;

public final class ConfigEntityEncoder implements DecisionEncoder {

    public static final ConfigEntityEncoder INSTANCE = new ConfigEntityEncoder();

    static {

        // Each registration pairs ConfigEntity with a FieldEncoder, and the three differ only in
        // the field number.
        EncoderRegistry.register(
                EncoderRegistry.describeField(
                        ConfigEntity.class,
                        new FieldEncoder(
                                1,
                                EncodingMode.DEFAULT)));

        EncoderRegistry.register(
                EncoderRegistry.describeField(
                        ConfigEntity.class,
                        new FieldEncoder(
                                2,
                                EncodingMode.DEFAULT)));

        EncoderRegistry.register(
                EncoderRegistry.describeField(
                        ConfigEntity.class,
                        new FieldEncoder(
                                3,
                                EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object object, Object ctx) {
        // Encoding is unsupported: a null object fails after the context cast, any other one is rejected.
        if (object == null) {
            // A ctx that is not an EncoderContext fails here with ClassCastException, before the
            // NullPointerException from throw null can happen.
            EncoderContext encoder = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }
}
