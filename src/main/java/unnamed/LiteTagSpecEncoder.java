/*
 * A singleton DecisionEncoder whose static block registers two lite-message encodings of
 * LiteTagSpec, numbered 1 and 2, with the default policy.
 */
package unnamed;

public final class LiteTagSpecEncoder implements DecisionEncoder {
        public static final LiteTagSpecEncoder INSTANCE = new LiteTagSpecEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.forMessageLite(LiteTagSpec.class,
                new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.forMessageLite(LiteTagSpec.class,
                new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object message, Object context) {
        // encode never returns: throw null raises NullPointerException for a null message, and any
        // other message gets ClassCastException.
        if (message == null) {
            EncoderContext ctx = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
