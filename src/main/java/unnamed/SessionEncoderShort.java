/*
 * Singleton DecisionEncoder that, when the class initialises, registers only fields 1 and 2 of
 * SfMessage with Priority2.DEFAULT and then publishes INSTANCE.
 */
package unnamed;

public final class SessionEncoderShort implements DecisionEncoder {

    public static final SessionEncoderShort INSTANCE;

    static {
        SessionEncoderShort SessionEncoderShort = new SessionEncoderShort();

        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        INSTANCE = SessionEncoderShort;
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
