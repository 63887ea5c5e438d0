/*
 * Registers five field encoders for ConfigEntity, numbered 1 to 5 in the default mode, with
 * EncoderRegistry3, and exposes one shared encoder instance through INSTANCE.
 */
package unnamed;

public final class FeatureEncoder implements DecisionEncoder {

	public static final FeatureEncoder INSTANCE = new FeatureEncoder();

	static {
		// Runs once, when the class is first initialized (for example on first access to
		// INSTANCE), so each of the five proxies is registered one time per class loader.
		EncoderRegistry3.register(EncoderRegistry3.proxyFor(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
		EncoderRegistry3.register(EncoderRegistry3.proxyFor(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
		EncoderRegistry3.register(EncoderRegistry3.proxyFor(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
		EncoderRegistry3.register(EncoderRegistry3.proxyFor(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
		EncoderRegistry3.register(EncoderRegistry3.proxyFor(ConfigEntity.class, new FieldEncoder(5, EncodingMode.DEFAULT)));
	}

	@Override
	public final void encode(Object obj, Object ctx) {
		// Only a null value gets as far as the context cast; every call ends in an exception.
		if (obj == null) {
			EncoderContext objectEncoderContext = (EncoderContext) ctx;
			throw null;
		}
		throw new ClassCastException();
	}
}
