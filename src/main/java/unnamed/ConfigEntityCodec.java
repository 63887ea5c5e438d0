/*
 * Builds one ConfigEntity field descriptor through EncoderRegistry3 when the class loads. encode
 * never returns normally: it throws NullPointerException for a null entity and ClassCastException
 * otherwise.
 */
package unnamed;

public final class ConfigEntityCodec implements DecisionEncoder {
    public static final ConfigEntityCodec INSTANCE = new ConfigEntityCodec();

    @Override
	public final void encode(Object entity, Object encoder) {
		if (entity == null) {
			EncoderContext context = (EncoderContext) encoder;
			throw null;
		}
		throw new ClassCastException();
	}

    // Builds the descriptor for tag 1.
    static {
        EncoderRegistry3.descriptor(EncoderRegistry3.fieldProperty(ConfigEntity.class, new FieldEncoder(1, FieldEncodingMode.DEFAULT)));
    }
}
