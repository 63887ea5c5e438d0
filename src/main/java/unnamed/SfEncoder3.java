/*
 * A singleton DecisionEncoder. When the class is initialised, it registers two encoding configs
 * for SfMessage with EncoderRegistry3, numbered 1 and 2, both at default priority.
 */
package unnamed;

public final class SfEncoder3 implements DecisionEncoder {
    public static final SfEncoder3 INSTANCE = new SfEncoder3();

    static {
        // Both registrations run once, when the class is initialised, for example on first access
        // to INSTANCE.
        Class<SfMessage> messageClass = SfMessage.class;
        Priority2 priority = Priority2.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.bind(
                messageClass, new EncodingConfig2(1, priority)));
        Class<SfMessage> messageClass2 = SfMessage.class;
        Priority2 priority2 = Priority2.DEFAULT;
        EncoderRegistry3.register(
            EncoderRegistry3.bind(
                messageClass2, new EncodingConfig2(2, priority2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
