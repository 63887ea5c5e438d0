/*
 * Registers an encoding config for ConfigMessage10 once at class load and exposes one shared
 * encoder whose encode throws on every input.
 */
package unnamed;

public final class MessageEncoder implements DecisionEncoder {
    public static final MessageEncoder INSTANCE = new MessageEncoder();

    static {
        EncoderRegistry3.register(
                EncoderRegistry3.configure(
                        ConfigMessage10.class,
                        new EncodingConfig(
                                1,
                                EncodingPolicy.DEFAULT
                        )
                )
        );
    }

    @Override
    public void encode(Object value, Object ctx) {
        // The encoded type has no instances, so every call fails.
        if (value == null) {
            // A null value still casts the context first, so a context of another type fails with
            // ClassCastException before the NullPointerException from throw null.
            EncoderContext context = (EncoderContext) ctx;
            throw null;
        }
        throw new ClassCastException();
    }

}
