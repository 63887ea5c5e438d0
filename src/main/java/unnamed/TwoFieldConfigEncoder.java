/*
 * Singleton encoder for TaggedMessage. During class initialisation it registers two field
 * descriptors in EncoderRegistry3 through fieldFor, numbered 1 and 2, both with Priority2.DEFAULT.
 */
package unnamed;

public final class TwoFieldConfigEncoder implements DecisionEncoder {

    public static final TwoFieldConfigEncoder INSTANCE;

    static {
        INSTANCE = new TwoFieldConfigEncoder();

        Class<TaggedMessage> clazz = TaggedMessage.class;
        Priority2 priority = Priority2.DEFAULT;

        EncoderRegistry3.register(
            EncoderRegistry3.fieldFor(
                clazz,
                new EncodingConfig2(1, priority)
            )
        );

        // This block differs from the first only in the field number passed to EncodingConfig2, so
        // the registration order matches field numbers 1 and 2.
        Class<TaggedMessage> clazz2 = TaggedMessage.class;
        Priority2 priority2 = Priority2.DEFAULT;

        EncoderRegistry3.register(
            EncoderRegistry3.fieldFor(
                clazz2,
                new EncodingConfig2(2, priority2)
            )
        );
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
