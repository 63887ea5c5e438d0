/*
 * Encoder singleton whose static initializer registers a description of field 1 of EncodedMessage,
 * with default priority, through EncoderRegistry3 when the class loads.
 */
package unnamed;

public final class ConfigEncoder implements DecisionEncoder {
    public static final ConfigEncoder INSTANCE = new ConfigEncoder();

    static {
        EncoderRegistry3.build(EncoderRegistry3.describeField(EncodedMessage.class, new EncodingConfig2(1, Priority2.DEFAULT)));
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
