/*
 * Shared ObjectEncoder instance; class initialization registers two ProtoMessage4 number
 * annotations, field numbers 1 and 2, in default encoding mode.
 */
package unnamed;

public final class ProtoPairEncoder implements ObjectEncoder {
  public static final ProtoPairEncoder INSTANCE = new ProtoPairEncoder();

  static {
    // Runs once per class load, right after INSTANCE is created.
    EncoderRegistry.register(ResultFactory2.createNumberAnnotation(ProtoMessage4.class, new ProtoFieldDescriptor(1, EncodingMode.DEFAULT)));
    EncoderRegistry.register(ResultFactory2.createNumberAnnotation(ProtoMessage4.class, new ProtoFieldDescriptor(2, EncodingMode.DEFAULT)));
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
