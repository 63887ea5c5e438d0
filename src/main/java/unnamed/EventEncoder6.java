/*
 * Exposes one shared encoder instance and, when the class initializes, registers a ProtoPayload
 * description in EncoderRegistry; encode never returns normally.
 */
package unnamed;

public final class EventEncoder6 implements ObjectEncoder {
  public static final EventEncoder6 INSTANCE = new EventEncoder6();

  static {
    EncoderRegistry.register(EncoderRegistry.describe(ProtoPayload.class, new EncodingConfig(1, EncodingMode.DEFAULT)));
  }

  // Encoding through this encoder is not supported; every call throws.
  @Override
  public void encode(Object value, Object context) {
    if (value == null) {
      EncoderContext encoderContext = (EncoderContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
