/*
 * Singleton DecisionEncoder whose static block runs once, on first use of the class, and registers
 * ConfigMessage10 with EncoderRegistry3 before INSTANCE is reachable.
 */
package unnamed;

// Registers ConfigMessage10 under field configs 1 and 2; encoding itself never succeeds.
public final class ProtoEncoderHolder implements DecisionEncoder {

  public static final ProtoEncoderHolder INSTANCE = new ProtoEncoderHolder();

  static {
    // Both registrations use the same type and DEFAULT policy, differing only in the number passed
    // to EncodingConfig, and run in order 1 then 2.
    Class type = ConfigMessage10.class;
    EncodingConfig config = new EncodingConfig(1, EncodingPolicy.DEFAULT);
    EncoderRegistry3.register(EncoderRegistry3.withConfig(type, config));

    Class type2 = ConfigMessage10.class;
    EncodingConfig config2 = new EncodingConfig(2, EncodingPolicy.DEFAULT);
    EncoderRegistry3.register(EncoderRegistry3.withConfig(type2, config2));
  }

  @Override
  public void encode(Object message, Object encoderContext) {
    // A null message throws NullPointerException through throw null; any other message throws
    // ClassCastException.
    if (message == null) {
      EncoderContext context = (EncoderContext) encoderContext;
      throw null;
    }
    throw new ClassCastException();
  }
}
