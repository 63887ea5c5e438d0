/*
 * Encoder singleton whose static initializer registers five mappings for the message type in the
 * encoder registry, numbered 1 to 5, each with the default priority. encode never returns
 * normally: a null message ends in a thrown exception, and any other message ends in
 * ClassCastException.
 */
package unnamed;

public final class ExtendedProtoEncoder implements DecisionEncoder {
    public static final ExtendedProtoEncoder INSTANCE = new ExtendedProtoEncoder();

    public ExtendedProtoEncoder() {
    }
    
    // The message type has no instances, so only a null message gets past the cast.
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            final EncoderContext encoderContext = (EncoderContext) obj2;
            // throw null raises NullPointerException, but the cast just before it first throws
            // ClassCastException if the second argument is not an EncoderContext.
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

        Class cls4 = SfMessage.class;
        Priority2 priority24 = Priority2.DEFAULT;

        EncoderRegistry3.register(EncoderRegistry3.mappingFor(cls4, new EncodingConfig2(4, priority24)));

        Class cls5 = SfMessage.class;
        Priority2 priority25 = Priority2.DEFAULT;

        EncoderRegistry3.register(EncoderRegistry3.mappingFor(cls5, new EncodingConfig2(5, priority25)));
    }
}
