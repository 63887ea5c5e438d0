/*
 * Builds three SfMessage property descriptors through EncoderRegistry3 when the class loads, all
 * with EncodingMode.DEFAULT. encode always throws: NullPointerException for a null message after
 * the encoder cast, and ClassCastException otherwise.
 */
package unnamed;

public final class SfMessageCodecTriple implements DecisionEncoder {
    public static final SfMessageCodecTriple INSTANCE = new SfMessageCodecTriple();

    @Override
	public final void encode(Object message, Object encoder) {
		if (message == null) {
			EncoderContext context = (EncoderContext) encoder;
			throw null;
		}
		throw new ClassCastException();
	}

    // Builds the descriptors for tags 1 to 3.
    static {
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.descriptor(EncoderRegistry3.property(SfMessage.class, new EncodingConfig2(3, EncodingMode.DEFAULT)));
    }
}
