/*
 * Singleton DecisionEncoder whose class initializer builds two EncodingConfig2 entries for
 * SfMessage, with values 1 and 2 at Priority2.DEFAULT, through EncoderRegistry3.
 */
package unnamed;

public final class ValueEncoder implements DecisionEncoder {
    public static final ValueEncoder INSTANCE;

    static {
        ValueEncoder valueEncoder = new ValueEncoder();
        // INSTANCE is assigned before the registry calls run.
        INSTANCE = valueEncoder;
        EncoderRegistry3.wrap(EncoderRegistry3.pair(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.wrap(EncoderRegistry3.pair(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
