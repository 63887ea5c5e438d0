/*
 * Registers three encoding configurations for ConfigMessage10 when the class is first initialized,
 * and exposes a shared encoder whose encode method always throws.
 */
package unnamed;

public final class ProtocolEncoder implements DecisionEncoder {

  public static final ProtocolEncoder INSTANCE = new ProtocolEncoder();

  static {
    // Ids 1, 2 and 3 all use the default policy; these run once per class load.
    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(EncoderRegistry3.configure(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object context) {
    if (value == null) {
      // The cast runs before the throw, so a context that is not an EncoderContext fails with
      // ClassCastException even when value is null.
      EncoderContext encoderContext = (EncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
