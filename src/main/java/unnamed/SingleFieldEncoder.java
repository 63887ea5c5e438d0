package unnamed;

/**
 * A shared encoder whose class initialization registers one ProtoField configuration, built from 1
 * and the default priority, with EncoderRegistry3.
 */
public final class SingleFieldEncoder implements DecisionEncoder {
    public static final SingleFieldEncoder INSTANCE = new SingleFieldEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.forType(ProtoField.class, new EncodingConfig2(1, Priority2.DEFAULT)));
    }

    @Override // unnamed.DecisionEncoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
