/*
 * Singleton encoder whose class initializer registers six field descriptors for TaggedField, with
 * tags 1 to 6, all at the default priority.
 */
package unnamed;

public final class SessionEventEncoder4 implements DecisionEncoder {
    public static final SessionEventEncoder4 INSTANCE = new SessionEventEncoder4();

    static {
        // These run once, at class initialization, in tag order from 1 to 6; adding a field means
        // adding one more register call with the next tag.
        EncoderRegistry3.register(EncoderRegistry3.describeField(TaggedField.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describeField(TaggedField.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describeField(TaggedField.class, new EncodingConfig2(3, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describeField(TaggedField.class, new EncodingConfig2(4, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describeField(TaggedField.class, new EncodingConfig2(5, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.describeField(TaggedField.class, new EncodingConfig2(6, Priority2.DEFAULT)));
    }

    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
