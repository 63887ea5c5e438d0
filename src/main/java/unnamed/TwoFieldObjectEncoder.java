/*
 * At class initialization, registers two FieldEncoder entries for ConfigEntity, built with 1 and
 * with 2 in the DEFAULT mode. encode completes for no input: null raises NullPointerException and
 * any other value raises ClassCastException.
 */
package unnamed;

public final class TwoFieldObjectEncoder implements DecisionEncoder {
    public static final TwoFieldObjectEncoder INSTANCE = new TwoFieldObjectEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.entry(ConfigEntity.class,
                new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.entry(ConfigEntity.class,
                new FieldEncoder(2, EncodingMode.DEFAULT)));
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
