/*
 * Singleton DecisionEncoder for ConfigEntity that registers nine tagged property descriptors with
 * DecisionCodec when its class is initialized; its encode method writes nothing and ends every
 * call by throwing.
 */
package unnamed;

public final class ConfigEntityNineFieldEncoder implements DecisionEncoder {

    public static final ConfigEntityNineFieldEncoder INSTANCE = new ConfigEntityNineFieldEncoder();

    static {
        // Runs once at class initialization, for example on the first read of INSTANCE; tags 1 to
        // 9 are registered in order, each with EncodingMode.DEFAULT.
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(3, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(4, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(5, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(6, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(7, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(8, EncodingMode.DEFAULT)));
        DecisionCodec.buildDescriptor(DecisionCodec.tagProperty(ConfigEntity.class, new FieldEncoder(9, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        // A null value first casts output to EncoderContext, so an output of another type fails
        // there with ClassCastException; otherwise throw null raises NullPointerException.
        if (value == null) {
            EncoderContext context = (EncoderContext) output;
            throw null;
        }
        throw new ClassCastException();
    }
}
