/*
 * Singleton encoder for skill events, exposed through INSTANCE.
 */
package unnamed;

public final class SkillEventEncoder implements DecisionEncoder {
    public static final SkillEventEncoder INSTANCE = new SkillEventEncoder();

    static {
        // Loading the class builds three SfMessage property descriptors, numbered 1, 2 and 3, each
        // with Priority2.DEFAULT. The built descriptors are not stored.
        Class<SfMessage> cls = SfMessage.class;
        EncoderRegistry3.buildDescriptor(EncoderRegistry3.withProperty(cls, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.buildDescriptor(EncoderRegistry3.withProperty(cls, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.buildDescriptor(EncoderRegistry3.withProperty(cls, new EncodingConfig2(3, Priority2.DEFAULT)));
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
