/*
 * A shared encoder instance whose encode never returns normally. A non-null first argument throws
 * ClassCastException. A null one casts the second argument to EncoderContext before throwing.
 */
package unnamed;

public final class NullEncoder implements DecisionEncoder {
    public static final NullEncoder INSTANCE = new NullEncoder();

    static {
        PropertyMaps.copyOf(PropertyMaps.single(ProtoField.class, new ProtoFieldImpl(1, NumberEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) obj2;
            // This encoder never produces output; any call fails.
            throw null;
        } else {
            throw new ClassCastException();
        }
    }
}
