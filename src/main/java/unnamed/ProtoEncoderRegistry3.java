package unnamed;

/**
 * A shared encoder whose class initialization registers three ProtoField configurations with
 * EncoderRegistry3, built from 1, 2 and 3 with the default priority.
 */
public final class ProtoEncoderRegistry3 implements DecisionEncoder {
    public static final ProtoEncoderRegistry3 INSTANCE = new ProtoEncoderRegistry3();

    static {
        // Runs once, when the class is first initialized, for example on first use of INSTANCE.
        EncoderRegistry3.register(EncoderRegistry3.forType(ProtoField.class, new EncodingConfig2(1, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forType(ProtoField.class, new EncodingConfig2(2, Priority2.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.forType(ProtoField.class, new EncodingConfig2(3, Priority2.DEFAULT)));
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
