/*
 * Singleton encoder whose class loading registers two configurations for SfMessage, EncodingConfig
 * 1 and 2, both in default mode, with EncoderRegistry; callers reach it through INSTANCE.
 */
package unnamed;

public final class SfEncoder2 implements ObjectEncoder {

    public static final SfEncoder2 INSTANCE = new SfEncoder2();

    static {
        Class<SfMessage> messageClass = SfMessage.class;
        EncoderRegistry.register(EncoderRegistry.builder(messageClass, new EncodingConfig(1, EncodingMode.DEFAULT)));
        Class<SfMessage> messageClass2 = SfMessage.class;
        EncoderRegistry.register(EncoderRegistry.builder(messageClass2, new EncodingConfig(2, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object value) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) value;
            throw null;
        }
        throw new ClassCastException();
    }
}
