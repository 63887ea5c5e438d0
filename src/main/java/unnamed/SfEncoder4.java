/*
 * A singleton DecisionEncoder. Its class initializer builds three EncoderRegistry3 descriptors for
 * SfMessage, numbered 1 to 3 with EncodingMode.DEFAULT, and keeps none of the results. encode
 * never returns normally.
 */
package unnamed;

public final class SfEncoder4 implements DecisionEncoder {
    public static final SfEncoder4 INSTANCE;

    static {
        // If any build throws, class initialization fails even though INSTANCE was already
        // assigned.
        SfEncoder4 encoder = new SfEncoder4();
        INSTANCE = encoder;
        EncoderRegistry3.build(EncoderRegistry3.describeSf(SfMessage.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeSf(SfMessage.class, new EncodingConfig2(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describeSf(SfMessage.class, new EncodingConfig2(3, EncodingMode.DEFAULT)));
    }

    // Every call fails: a null value throws after the context cast, any other value is rejected.
    @Override
    public final void encode(Object arg0, Object arg1) {
        if (arg0 == null) {
            EncoderContext context = (EncoderContext) arg1;
            throw null;
        }
        throw new ClassCastException();
    }
}
