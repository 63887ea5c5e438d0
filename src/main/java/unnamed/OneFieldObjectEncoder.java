/*
 * At class initialization, registers a FieldEncoder built with 1 and the DEFAULT mode for
 * ConfigEntity, then creates the shared instance. encode completes for no input: null raises
 * NullPointerException and any other value raises ClassCastException.
 */
package unnamed;

public final class OneFieldObjectEncoder implements DecisionEncoder {
    public static final OneFieldObjectEncoder INSTANCE;

    static {
        final Class<ConfigEntity> entityClass = ConfigEntity.class;
        final FieldEncoder fieldEncoder = new FieldEncoder(1, EncodingMode.DEFAULT);
        EncoderRegistry3.register(EncoderRegistry3.entry(entityClass, fieldEncoder));
        INSTANCE = new OneFieldObjectEncoder();
    }

    @Override
    public final void encode(final Object value, final Object context) {
        if (value == null) {
            final EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
