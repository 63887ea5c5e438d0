/*
 * Singleton DecisionEncoder whose class load registers three ConfigMessage10 encoding configs with
 * tags 1, 2 and 3 through EncoderRegistry3, discarding what build returns.
 */
package unnamed;

public final class ProtoEncoderConfig2 implements DecisionEncoder {
    public static final ProtoEncoderConfig2 INSTANCE = new ProtoEncoderConfig2();

    static {
        EncoderRegistry3.build(EncoderRegistry3.withAnnotation(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withAnnotation(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.withAnnotation(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // encode always throws: NullPointerException for a null object and ClassCastException for
        // anything else.
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
