/*
 * Encoder whose static block registers one PlMessage annotation descriptor, with field tag 1 and
 * the default encoding.
 */
package unnamed;

public final class SingleMessageEncoder implements ValueEncoder {
   public static final SingleMessageEncoder INSTANCE = new SingleMessageEncoder();

   static {
      Class<PlMessage> c = PlMessage.class;
      DefaultPlEncoding encoding = DefaultPlEncoding.DEFAULT;
      EncoderRegistry.register(Descriptors.annotation(c, new FieldTag(1, encoding)));
   }

   @Override
   public final void encode(Object obj, Object context) {
      // A null input raises NullPointerException through throw null, and any other input raises
      // ClassCastException.
      if (obj == null) {
         EncodingContext encodingContext = (EncodingContext)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
