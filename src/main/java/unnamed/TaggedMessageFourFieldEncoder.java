/*
 * Encoder singleton for TaggedMessage whose class initializer registers four configurations,
 * numbered 1 through 4 with Priority2.DEFAULT, through EncoderRegistry3.configure and register,
 * once per class load.
 */
package unnamed;

public final class TaggedMessageFourFieldEncoder implements ObjectEncoder {
    public static final TaggedMessageFourFieldEncoder INSTANCE = new TaggedMessageFourFieldEncoder();

    static {
        Class<TaggedMessage> cls = TaggedMessage.class;
        Priority2 priority2 = Priority2.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(cls, new EncodingConfig2(1, priority2)));
        Class<TaggedMessage> cls2 = TaggedMessage.class;
        Priority2 priority22 = Priority2.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(cls2, new EncodingConfig2(2, priority22)));
        Class<TaggedMessage> cls3 = TaggedMessage.class;
        Priority2 priority23 = Priority2.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(cls3, new EncodingConfig2(3, priority23)));
        Class<TaggedMessage> cls4 = TaggedMessage.class;
        Priority2 priority24 = Priority2.DEFAULT;
        EncoderRegistry3.register(EncoderRegistry3.configure(cls4, new EncodingConfig2(4, priority24)));
    }

    @Override // unnamed.ObjectEncoder
    public final void encode(Object obj, Object obj2) {
        // encode never completes: a null obj throws NullPointerException through throw null and
        // every other argument throws ClassCastException, so the registered configurations are not
        // read here.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
