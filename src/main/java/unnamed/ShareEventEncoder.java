/*
 * Encoder whose encode never returns normally: a null object ends in a NullPointerException from
 * throw null, after encoder is cast to EncoderContext, and any other object ends in a
 * ClassCastException. Loading the class registers two ConfigMessage descriptions, built with
 * configs 1 and 2 and the default policy.
 */
package unnamed;

public final class ShareEventEncoder implements DecisionEncoder {
	@Override
	public final void encode(final Object obj, final Object encoder) {
		if (obj == null) {
			EncoderContext context = (EncoderContext)encoder;
			throw null;
		}
		throw new ClassCastException();
	}
	
	public static final ShareEventEncoder INSTANCE = new ShareEventEncoder();
	
	static {
		{
			Class<ConfigMessage>			PROTO		= ConfigMessage.class;
			EncodingPolicy					POLICY		= EncodingPolicy.DEFAULT;
			EncodingConfig					CONFIG		= new EncodingConfig(1, POLICY);
			EncoderRegistry.register(EncoderRegistry.describe(PROTO, CONFIG));
		}
		{
			Class<ConfigMessage>			PROTO		= ConfigMessage.class;
			EncodingPolicy					POLICY		= EncodingPolicy.DEFAULT;
			EncodingConfig					CONFIG		= new EncodingConfig(2, POLICY);
			EncoderRegistry.register(EncoderRegistry.describe(PROTO, CONFIG));
		}
	}
}
