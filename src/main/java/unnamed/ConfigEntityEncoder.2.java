package unnamed;

public final class ConfigEntityEncoder implements DecisionEncoder {
    public static final ConfigEntityEncoder INSTANCE = new ConfigEntityEncoder();

    static {
        EncoderRegistry3.register(EncoderRegistry3.fieldMapping(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
        EncoderRegistry3.register(EncoderRegistry3.fieldMapping(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
    }

    @Override
    public final void encode(Object output, Object encoder) {
        if (output == null) {
            EncoderContext context = (EncoderContext) encoder;
            throw null;
        }
        throw new ClassCastException();
    }
}
