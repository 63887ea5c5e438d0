/*
 * Singleton encoder for TaggedMessage. Loading the class registers one field descriptor in
 * EncoderRegistry3 through fieldFor, with number 1 and Priority2.DEFAULT.
 */
package unnamed;

public final class OneFieldEncoder implements DecisionEncoder {

    public static final OneFieldEncoder INSTANCE;

    static {
        INSTANCE = new OneFieldEncoder();

        Class<TaggedMessage> clazz = TaggedMessage.class;
        Priority2 priority = Priority2.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.fieldFor(
                clazz,
                new EncodingConfig2(1, priority)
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
