/*
 * Encoder whose static block registers two PlMessage annotation descriptors, with field tags 1 and
 * 2, both using the default encoding.
 */
package unnamed;

public final class MessageEncoder2 implements ValueEncoder {
   public static final MessageEncoder2 INSTANCE = new MessageEncoder2();

   static {
      Class<PlMessage> c = PlMessage.class;
      DefaultPlEncoding encoding = DefaultPlEncoding.DEFAULT;
      EncoderRegistry.register(Descriptors.annotation(c, new FieldTag(1, encoding)));
      Class<PlMessage> c1 = PlMessage.class;
      DefaultPlEncoding encoding1 = DefaultPlEncoding.DEFAULT;
      EncoderRegistry.register(Descriptors.annotation(c1, new FieldTag(2, encoding1)));
   }

   @Override
   public final void encode(Object obj, Object context) {
      // encode never returns normally: a null input raises NullPointerException through throw
      // null, and any other input raises ClassCastException.
      if (obj == null) {
         EncodingContext encodingContext = (EncodingContext)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
