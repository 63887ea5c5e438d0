/*
 * Encoder whose class initialisation builds two EncodingConfig2 registrations for SfMessage,
 * numbered 1 and 2, with DEFAULT mode; INSTANCE is its shared instance.
 */
package unnamed;

public final class SfEventEncoder2 implements DecisionEncoder {
    public final static SfEventEncoder2 INSTANCE = new SfEventEncoder2();

    static {
        EncoderRegistry3.build(EncoderRegistry3.withConfig(SfMessage.class, new EncodingConfig2(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withConfig(SfMessage.class, new EncodingConfig2(2, EncodingMode.DEFAULT)));
    }

    @Override
    public void encode(Object o2, Object o) {
        if (o2 == null) {
            EncoderContext encoderContext = (EncoderContext) o;
            throw null;
        }
        throw new ClassCastException();
    }
}
