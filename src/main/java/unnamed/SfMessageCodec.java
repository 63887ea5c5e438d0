/*
 * Builds four SfMessage property descriptors through EncoderRegistry3 when the class loads, each
 * with EncodingMode.DEFAULT. encode never returns normally: a null message ends in
 * NullPointerException once the encoder casts to EncoderContext, and any other message raises
 * ClassCastException.
 */
package unnamed;

public final class SfMessageCodec implements DecisionEncoder {
    public static final SfMessageCodec INSTANCE = new SfMessageCodec();

    @Override
	public final void encode(Object message, Object encoder) {
		if (message == null) {
			EncoderContext context = (EncoderContext) encoder;
			throw null;
		}
		throw new ClassCastException();
	}

    // Builds the descriptors for tags 1 to 4.
    static {
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(3, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(4, EncodingMode.DEFAULT)));
    }
}
