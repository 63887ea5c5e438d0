/*
 * When the class is initialized, registers eight mappings for ConfigMessage10 with
 * EncoderRegistry3, numbered 1 through 8 and all using EncodingPolicy.DEFAULT. Initialization
 * happens the first time the class is used, for example when INSTANCE is read. The encode method
 * of the shared instance encodes nothing: it throws NullPointerException for a null event and
 * ClassCastException for any other event.
 */
package unnamed;

public final class ProtoEncoderRegistry5 implements ValueEncoder {

  public static final ProtoEncoderRegistry5 INSTANCE = new ProtoEncoderRegistry5();

  static {
    // Each registration pairs ConfigMessage10 with a new EventMapping. Only the number differs
    // between the eight calls, which run once, in order from 1 to 8.
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(1, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(2, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(3, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(4, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(5, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(6, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(7, EncodingPolicy.DEFAULT)));
    EncoderRegistry3.register(
        EncoderRegistry3.createMapping(
            ConfigMessage10.class,
            new EventMapping(8, EncodingPolicy.DEFAULT)));
  }

  @Override
  public final void encode(Object event, Object encoderContext) {
    if (event == null) {
      // Throwing null raises a NullPointerException, so a null event fails differently from a
      // non-null one.
      throw null;
    }
    throw new ClassCastException();
  }
}
