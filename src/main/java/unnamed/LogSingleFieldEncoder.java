/*
 * Shared ObjectEncoder instance whose class initialization registers one LogFieldTag field
 * annotation with tag 1 and default encoding.
 */
package unnamed;

public final class LogSingleFieldEncoder implements ObjectEncoder {
  public static final LogSingleFieldEncoder INSTANCE = new LogSingleFieldEncoder();

  static {
    EncoderRegistry.register(ResultFactory2.createFieldAnnotation(LogFieldTag.class, new LogFieldBinding(1, LogFieldEncoding.DEFAULT)));
  }

  @Override
  public final void encode(Object value, Object context) {
    if (value == null) {
      EncodingContext encodingContext = (EncodingContext) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
