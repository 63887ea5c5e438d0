/*
 * Registers four FieldTag bindings when the class loads and exposes one shared encoder instance,
 * whose encode never returns normally.
 */
package unnamed;

public final class ConfigEncoder5 implements DecisionEncoder {
    public static final ConfigEncoder5 INSTANCE = new ConfigEncoder5();

    static {
        // The static block runs once, on first use of the class, and adds bindings with field
        // numbers 1 to 4, all at default priority.
        Class<FieldTag> cls = FieldTag.class;
        EncoderRegistry3.register(EncoderRegistry3.createBinding(cls, new EncodingConfig2(1, Priority2.DEFAULT)));
        Class<FieldTag> cls2 = FieldTag.class;
        EncoderRegistry3.register(EncoderRegistry3.createBinding(cls2, new EncodingConfig2(2, Priority2.DEFAULT)));
        Class<FieldTag> cls3 = FieldTag.class;
        EncoderRegistry3.register(EncoderRegistry3.createBinding(cls3, new EncodingConfig2(3, Priority2.DEFAULT)));
        Class<FieldTag> cls4 = FieldTag.class;
        EncoderRegistry3.register(EncoderRegistry3.createBinding(cls4, new EncodingConfig2(4, Priority2.DEFAULT)));
    }

    /**
     * A null first argument reaches throw null, which raises NullPointerException; any other
     * argument raises ClassCastException.
     */
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncodeDecoder encodeDecoder = (EncodeDecoder) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
