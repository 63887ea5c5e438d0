/*
 * Shared ObjectEncoder instance; loading the class registers four ProtoMessage4 number
 * annotations, field numbers 1 through 4, each with default encoding mode.
 */
package unnamed;

public final class ProtoFieldsEncoder implements ObjectEncoder {
  public static final ProtoFieldsEncoder INSTANCE = new ProtoFieldsEncoder();

  static {
    // Runs once during class initialization, after INSTANCE has been assigned.
    EncoderRegistry.register(ResultFactory2.createNumberAnnotation(ProtoMessage4.class, new ProtoFieldDescriptor(1, EncodingMode.DEFAULT)));
    EncoderRegistry.register(ResultFactory2.createNumberAnnotation(ProtoMessage4.class, new ProtoFieldDescriptor(2, EncodingMode.DEFAULT)));
    EncoderRegistry.register(ResultFactory2.createNumberAnnotation(ProtoMessage4.class, new ProtoFieldDescriptor(3, EncodingMode.DEFAULT)));
    EncoderRegistry.register(ResultFactory2.createNumberAnnotation(ProtoMessage4.class, new ProtoFieldDescriptor(4, EncodingMode.DEFAULT)));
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
