/*
 * A singleton DecisionEncoder whose static block registers two message encodings of TagSpec,
 * numbered 1 and 2, with the default mode.
 */
package unnamed;

public final class TagSpecEncoder implements DecisionEncoder {
        public static final TagSpecEncoder INSTANCE = new TagSpecEncoder();

    static {
        EncoderRegistry.register(EncoderRegistry.forMessage(TagSpec.class,
                new TagEncodingConfig(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.forMessage(TagSpec.class,
                new TagEncodingConfig(2, EncodingMode.DEFAULT)));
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
