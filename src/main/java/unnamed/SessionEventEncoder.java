/*
 * Singleton encoder that, on class initialization, registers eleven configurations for
 * SessionEventMessage, numbered 1 through 11, each with default priority. encode cannot succeed
 * for any input. A null first argument leads to a cast of the second argument to EncoderContext
 * and then a NullPointerException. A non-null first argument throws ClassCastException.
 */
package unnamed;

public final class SessionEventEncoder implements DecisionEncoder {
    public static final SessionEventEncoder INSTANCE = new SessionEventEncoder();

    static {
        // Runs once per class load, before INSTANCE is first used; configure pairs the message
        // class with each numbered EncodingConfig2 before register stores it.
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(3, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(4, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(5, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(6, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(7, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(8, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(9, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(10, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.configure(SessionEventMessage.class, new EncodingConfig2(11, Priority2.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            // "throw null" raises NullPointerException, unless the preceding cast has already
            // thrown ClassCastException for a non-EncoderContext argument.
            throw null;
        }
        throw new ClassCastException();
    }
}
