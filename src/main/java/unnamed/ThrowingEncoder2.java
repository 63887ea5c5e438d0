/*
 * Value encoder whose encode always throws; loading the class registers three FieldTag
 * descriptors.
 */
package unnamed;

public final class ThrowingEncoder2 implements ValueEncoder {
    public static final ThrowingEncoder2 INSTANCE = new ThrowingEncoder2();

    static {
        // Runs once when the class is initialised and registers FieldEncoder tags 1, 2 and 3, each
        // with EncodingMode.DEFAULT.
        EncoderRegistry.register(EncoderRegistry.describe(FieldTag.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(FieldTag.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry.register(EncoderRegistry.describe(FieldTag.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object context) {
        // throw null raises NullPointerException for a null value; every other value gets
        // ClassCastException.
        if (obj == null) {
            EncoderContext encoderContext = (EncoderContext) context;
            throw null;
        }
        throw new ClassCastException();
    }
}
