/*
 * Singleton ConfigEntity encoder that registers one DEFAULT-mode property tag, number 1, at class
 * initialization; its encode method writes nothing and throws on every call.
 */
package unnamed;

public final class SingleTagConfigEntityEncoder implements DecisionEncoder {

    public static final SingleTagConfigEntityEncoder INSTANCE = new SingleTagConfigEntityEncoder();

    static {
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
