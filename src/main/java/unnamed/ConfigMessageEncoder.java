/*
 * Singleton encoder whose static initializer creates INSTANCE and registers two EncodingConfig
 * entries, numbered 1 and 2, for ConfigMessage10 with EncodingPolicy.DEFAULT.
 */
package unnamed;

public final class ConfigMessageEncoder implements DecisionEncoder {
  public static final ConfigMessageEncoder INSTANCE;

  static {
    final ConfigMessageEncoder encoder = new ConfigMessageEncoder();
    INSTANCE = encoder;
    EncoderRegistry3.register(
            EncoderRegistry3.forClass(
            ConfigMessage10.class,
            new EncodingConfig(1, EncodingPolicy.DEFAULT)));
    // Both registrations target the same class and differ only in the number.
    EncoderRegistry3.register(
            EncoderRegistry3.forClass(
            ConfigMessage10.class,
            new EncodingConfig(2, EncodingPolicy.DEFAULT)));
  }

  @Override
  public final void encode(Object obj, Object obj2) {
    if (obj == null) {
      EncoderContext context = (EncoderContext) obj2;
      throw null;
    }
    throw new ClassCastException();
  }
}
