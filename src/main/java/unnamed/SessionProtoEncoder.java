/*
 * Encoder singleton whose static initializer registers three mappings for the message type,
 * numbered 1 to 3, each with the default priority. encode throws on every call:
 * NullPointerException for a null message, and ClassCastException otherwise.
 */
package unnamed;

public final class SessionProtoEncoder implements DecisionEncoder {
    public static final SessionProtoEncoder INSTANCE = new SessionProtoEncoder();

    public SessionProtoEncoder() {
    }

    // The message type has no instances, so only a null message gets past the cast.
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            // A non-null second argument that is not an EncoderContext makes this cast throw
            // ClassCastException first.
            final EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class cls = SfMessage.class;
        Priority2 priority2 = Priority2.DEFAULT;

        EncoderRegistry3.register(EncoderRegistry3.mappingFor(cls, new EncodingConfig2(1, priority2)));
        Class cls2 = SfMessage.class;
        Priority2 priority22 = Priority2.DEFAULT;

        EncoderRegistry3.register(EncoderRegistry3.mappingFor(cls2, new EncodingConfig2(2, priority22)));
        Class cls3 = SfMessage.class;
        Priority2 priority23 = Priority2.DEFAULT;

        EncoderRegistry3.register(EncoderRegistry3.mappingFor(cls3, new EncodingConfig2(3, priority23)));
    }
}
