/*
 * Encoder kept as one shared instance whose `encode` accepts no event at all. Loading the class
 * builds and seals four property maps on `ConfigMessage10`, numbered 1 to 4 with the default
 * policy. None of these maps is kept in a field.
 */
package unnamed;

public final class ClientEventEncoder2 implements DecisionEncoder {
  public static final ClientEventEncoder2 INSTANCE;

  static {
    ClientEventEncoder2 client_event_encoder_2 = new ClientEventEncoder2();
    INSTANCE = client_event_encoder_2;
    EncoderRegistry3.sealProperties(EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(1, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.sealProperties(EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(2, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.sealProperties(EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(3, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.sealProperties(EncoderRegistry3.newPropertyMap(ConfigMessage10.class, new EncodingConfig(4, EncodingPolicy.DEFAULT)));
  }

  /**
   * Every call ends in an exception, so no field reaches the context.
   */
  @Override
  public final void encode(Object event, Object encoder) {
    // No event value is accepted: null fails after the context cast, anything else is rejected.
    if (event == null) {
      EncoderContext encoder_context = (EncoderContext) encoder;
      // `throw null` raises a NullPointerException, and it only gets here if the context cast
      // succeeded.
      throw null;
    }

    // Reached for every non-null event, whatever its type.
    throw new ClassCastException();
  }
}
