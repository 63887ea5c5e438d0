package unnamed;

public final class ConfigEncoder4 implements DecisionEncoder {
  public static final ConfigEncoder4 INSTANCE;

  // No entity reaches this encoder: null fails with a NullPointerException, anything else with a ClassCastException.
  @Override
  public final void encode(Object entity, Object encoded) {
    if (entity == null) {
      final EncoderContext encoderContext = (EncoderContext) encoded;
      throw null;
    }
    throw new ClassCastException();
  }
  static {
    INSTANCE = new ConfigEncoder4();
    EncoderRegistry3.register(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(1, EncodingMode.DEFAULT)));
    EncoderRegistry3.register(EncoderRegistry3.describe(ConfigEntity.class, new FieldEncoder(2, EncodingMode.DEFAULT)));
  }
}
