/*
 * Singleton encoder that registers SfMessage property descriptors for tags 1 and 2 when the class
 * loads; its encode never completes normally.
 */
package unnamed;

public final class LegacyThrowingEncoder implements DecisionEncoder {

    public static final LegacyThrowingEncoder INSTANCE = new LegacyThrowingEncoder();

    static {
        EncoderRegistry3.descriptorOf(EncoderRegistry3.propertyOf(SfMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.descriptorOf(EncoderRegistry3.propertyOf(SfMessage.class, new EncodingConfig2(2, Priority2.DEFAULT)));
    }

    /**
     * A null obj ends in NullPointerException from throw null, and any other obj in
     * ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext typeEncoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
