/*
 * Holds a single shared encoder. The static block builds a ProtoTag property with number 1 and
 * default priority. encode never returns normally: a null decision throws NullPointerException,
 * and any other value throws ClassCastException.
 */
package unnamed;

public final class SessionEventEncoder3 implements DecisionEncoder {
  public static final SessionEventEncoder3 INSTANCE =
      new SessionEventEncoder3();

  static {
    Class<ProtoTag> tagType = ProtoTag.class;
    Priority2 encoding = Priority2.DEFAULT;
    EncoderRegistry3.build(
        EncoderRegistry3.withProperty(
            tagType,
            new EncodingConfig2(1, encoding)));
  }

  @Override
  public void encode(
      Object decision, Object ctx) {
    if (decision == null) {
      EncoderContext encoderContext = (EncoderContext) ctx;
      throw null;
    }
    throw new ClassCastException();
  }
}
