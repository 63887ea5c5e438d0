/*
 * Encoder singleton whose static initializer registers descriptions of fields 1, 2 and 3 of
 * ConfigMessage10 through EncoderRegistry3, each with the default encoding policy, once when the
 * class loads.
 */
package unnamed;

public final class EventEncoder implements DecisionEncoder {
    public static final EventEncoder INSTANCE = new EventEncoder();

    static {
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    }

    @Override // unnamed.DecisionEncoder
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
