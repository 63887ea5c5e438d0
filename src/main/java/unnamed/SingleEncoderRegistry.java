/*
 * On class initialization, registers one mapping for SingleFieldMessage with number 1 and
 * Priority2.DEFAULT. encode throws NullPointerException for a null event and ClassCastException
 * for any other event.
 */
package unnamed;

public final class SingleEncoderRegistry implements ValueEncoder {

  public static final SingleEncoderRegistry INSTANCE = new SingleEncoderRegistry();

  static {
    EncoderRegistry3.register(
        EncoderRegistry3.createSingle(
            SingleFieldMessage.class,
            new EncodingConfig2(1, Priority2.DEFAULT)));
  }

  @Override
  public final void encode(Object event, Object encoderContext) {
    if (event == null) {
      throw null;
    }
    throw new ClassCastException();
  }
}
