/*
 * Singleton DecisionEncoder whose class setup registers descriptors for fields 1 to 5 of SfMessage
 * through EncoderRegistry3, each with Priority2.DEFAULT.
 */
package unnamed;

public final class SessionEncoder2 implements DecisionEncoder {

    public static final SessionEncoder2 INSTANCE;

    static {
        SessionEncoder2 SessionEncoder2 = new SessionEncoder2();

        // Each line builds its own EncodingConfig2, so the five registrations differ only by field
        // number. All of them run once, at class initialisation, before INSTANCE is set.
        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(4, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.fieldDescriptor(SfMessage.class, new EncodingConfig2(5, Priority2.DEFAULT)));
        INSTANCE = SessionEncoder2;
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
