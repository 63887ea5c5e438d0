/*
 * Registers descriptions of ConfigEntity fields 1, 2 and 3, all with the DEFAULT encoding mode,
 * when the class loads, and exposes one shared INSTANCE. encode never completes normally: a null
 * value throws NullPointerException via throw null, and any other value throws ClassCastException.
 */
package unnamed;

public final class HdEncoder implements DecisionEncoder {

    static {
        // The built descriptions are not kept, so each statement runs only for the registry call's
        // own effect.
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        EncoderRegistry3.build(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object node) {

        if (value == null) {
            EncoderContext encoderContext = (EncoderContext) node;
            throw null;
        }
        throw new ClassCastException();
    }

    public static final HdEncoder INSTANCE = new HdEncoder();
}
